/*
 * Meeting rows' colours from the app's colour resources.
 */
package com.pritelor.library.feature.meetings.view.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.pritelor.library.feature.meetings.R

class DefaultMeetingTheme : MeetingTheme {
    override fun stateTextColor(context: Context): Int = ContextCompat.getColor(context, R.color.meetings_state_text)
}
