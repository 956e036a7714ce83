/*
 * Colours of meeting rows.
 */
package com.pritelor.library.feature.meetings.view.theme

import android.content.Context
import androidx.annotation.ColorInt

interface MeetingTheme {
    /** The colour of a meeting row's label. */
    @ColorInt
    fun stateTextColor(context: Context): Int
}
