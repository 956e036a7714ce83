/*
 * A row of the schedule lists for one kind of row view model. onBind fills the whole row;
 * onPartialBind gets the changes the list's diff found (a map of changed field names to their new
 * values) and by default fills the whole row again.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.view.View
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.mvi.view.MviListViewHolder

abstract class ScheduleViewHolder<VM : ScheduleViewModel>(itemView: View) : MviListViewHolder<VM>(itemView) {

    open fun onPartialBind(item: VM, payloads: List<Any>) {
        onBind(item)
    }
}
