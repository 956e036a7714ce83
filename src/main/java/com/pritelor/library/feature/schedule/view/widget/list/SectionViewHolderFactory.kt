/*
 * Makes the day heading rows of the schedule lists: the day as the date formatter writes it, read
 * out in full, on the theme's section background.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.model.DaySectionViewModel
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

open class SectionViewHolderFactory(protected val theme: ScheduleTheme) : ScheduleViewHolderFactory<DaySectionViewModel> {

    override val viewModelClasses: List<KClass<out DaySectionViewModel>> = listOf(DaySectionViewModel::class)

    override fun create(
        parent: ViewGroup,
        dateFormatter: ScheduleDateFormatter,
        backgroundScope: CoroutineScope,
        actionViewRecycler: ActionViewRecycler,
        onActionModelClick: (ActionModel) -> Unit
    ): ScheduleViewHolder<DaySectionViewModel> = SectionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.schedule_v2_section_row, parent, false),
        theme,
        dateFormatter
    )
}

open class SectionViewHolder(
    itemView: View,
    protected val theme: ScheduleTheme,
    protected val dateFormatter: ScheduleDateFormatter
) : ScheduleViewHolder<DaySectionViewModel>(itemView) {
    /**
     * Looked up once per holder; the declared non-null TextView makes creation throw if the
     * inflated layout lacks tv_section_day.
     */
    protected val dayView: TextView = itemView.findViewById(R.id.tv_section_day)

    override fun onBind(item: DaySectionViewModel) {
        // A null day gives two empty strings, so the heading is left blank rather than hidden; the
        // description adds the year the shown text leaves out.
        val (text, description) = dateFormatter.formatSectionDay(item.day)
        // Set on every bind, so a recycled heading always takes the theme's color.
        itemView.setBackgroundColor(theme.sectionBackgroundColor)
        dayView.text = text
        dayView.contentDescription = description
    }
}
