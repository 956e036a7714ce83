/*
 * The notes list drawn with the schedule's rows: the list's items are kept and diffed here, and
 * each row is made and bound by the wrapped ScheduleAdapter (its registry's view holders, date
 * formatter and row actions).
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.mvi.view.MviListViewHolder
import com.xomodigital.azimov.adapter.UnifiedMviNotesListAdapter
import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel

open class ScheduleUnifiedMviNotesListAdapter(
    protected val scheduleAdapter: ScheduleAdapter
) : UnifiedMviNotesListAdapter() {

    /** Only schedule rows can be shown: another row throws. */
    override fun getItemViewType(position: Int): Int =
        scheduleAdapter.getViewType(currentItems[position] as ScheduleViewModel)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MviListViewHolder<GenericViewModel> =
        scheduleAdapter.onCreateViewHolder(parent, viewType) as MviListViewHolder<GenericViewModel>

    override fun onBindViewHolder(holder: MviListViewHolder<GenericViewModel>, position: Int) {
        scheduleAdapter.bind(holder, currentItems[position] as ScheduleViewModel, emptyList())
    }

    override fun onBindViewHolder(holder: MviListViewHolder<GenericViewModel>, position: Int, payloads: MutableList<Any>) {
        scheduleAdapter.bind(holder, currentItems[position] as ScheduleViewModel, payloads)
    }

    override fun getDiffCallBack(oldList: List<GenericViewModel>, newList: List<GenericViewModel>): DiffUtil.Callback =
        ScheduleAdapter.ScheduleDiffCallback(oldList, newList)
}
