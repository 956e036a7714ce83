/*
 * Makes the row shown under a day heading when the page has nothing on that day.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.model.ScheduleEmptyDayViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

open class EmptyDayViewHolderFactory : ScheduleViewHolderFactory<ScheduleEmptyDayViewModel> {

    override val viewModelClasses: List<KClass<out ScheduleEmptyDayViewModel>> = listOf(ScheduleEmptyDayViewModel::class)

    override fun create(
        parent: ViewGroup,
        dateFormatter: ScheduleDateFormatter,
        backgroundScope: CoroutineScope,
        actionViewRecycler: ActionViewRecycler,
        onActionModelClick: (ActionModel) -> Unit
    ): ScheduleViewHolder<ScheduleEmptyDayViewModel> = EmptyDayViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.schedule_v2_empty_day_row, parent, false)
    )
}

/** The row's text is fixed ("No sessions on this day"). */
open class EmptyDayViewHolder(itemView: View) : ScheduleViewHolder<ScheduleEmptyDayViewModel>(itemView) {
    override fun onBind(item: ScheduleEmptyDayViewModel) = Unit
}
