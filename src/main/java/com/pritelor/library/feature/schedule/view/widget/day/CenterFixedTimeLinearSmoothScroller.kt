/*
 * Scrolls the day selector to a day so that it ends centred, taking the same time whatever the distance.
 */
package com.pritelor.library.feature.schedule.view.widget.day

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

open class CenterFixedTimeLinearSmoothScroller(context: Context, position: Int) : LinearSmoothScroller(context) {
    init {
        targetPosition = position
    }

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

    override fun calculateTimeForScrolling(dx: Int): Int = SCROLL_MILLIS

    private companion object {
        const val SCROLL_MILLIS = 250
    }
}
