/*
 * Makes the meeting rows of the schedule lists (layout meeting_row), their label in the theme's
 * colour.
 */
package com.pritelor.library.feature.meetings.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.meetings.R
import com.pritelor.library.feature.meetings.semantics.MeetingsSemantics
import com.pritelor.library.feature.meetings.view.model.ScheduleMeetingViewModel
import com.pritelor.library.feature.meetings.view.theme.MeetingTheme
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleViewHolder
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleViewHolderFactory
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

/**
 * The same semantics and theme are handed to every row holder this factory creates.
 */
open class MeetingViewHolderFactory(
    protected val semantics: MeetingsSemantics,
    protected val theme: MeetingTheme
) : ScheduleViewHolderFactory<ScheduleMeetingViewModel> {

    /**
     * The factory is only used for ScheduleMeetingViewModel rows, which
     * MeetingViewModelTransformer produces from meeting items.
     */
    override val viewModelClasses: List<KClass<out ScheduleMeetingViewModel>> = listOf(ScheduleMeetingViewModel::class)

    /**
     * The row is inflated against the parent but not attached to it, because the list attaches
     * rows itself. applyTheme runs once here, before any binding, so every holder starts with the
     * theme's colours. The date formatter and background scope go to the holder; the action
     * recycler and action click callback are not passed on.
     */
    override fun create(
        parent: ViewGroup,
        dateFormatter: ScheduleDateFormatter,
        backgroundScope: CoroutineScope,
        actionViewRecycler: ActionViewRecycler,
        onActionModelClick: (ActionModel) -> Unit
    ): ScheduleViewHolder<ScheduleMeetingViewModel> = MeetingViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.meeting_row, parent, false),
        dateFormatter,
        backgroundScope,
        semantics,
        theme
    ).apply { applyTheme() }
}
