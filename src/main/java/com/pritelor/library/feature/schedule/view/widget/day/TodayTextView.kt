/*
 * Adds the custom state_today drawable state while isToday is true, so state-list drawables and
 * colours can style the current day.
 */
package com.pritelor.library.feature.schedule.view.widget.day

import android.content.Context
import android.util.AttributeSet
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.view.AzimovTextView

class TodayTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AzimovTextView(context, attrs, defStyleAttr) {

    var isToday = false
        set(value) {
            // Only a real change triggers refreshDrawableState, which avoids needless rebuilds.
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (isToday) {
            // One extra slot is reserved so that mergeDrawableStates has room for STATE_TODAY.
            val drawableState = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(drawableState, STATE_TODAY)
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    companion object {
        val STATE_TODAY = intArrayOf(R.attr.state_today)
    }
}
