/*
 * Makes the free-time rows of an agenda: the gap's times and a button that opens the schedule on
 * the gap's day to find a session for it, sending AgendaGapTrackEvent.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.analytics.AgendaGapTrackEvent
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import com.pritelor.library.feature.schedule.view.model.ScheduleGapViewModel
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.util.ReplaceInfoUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

/**
 * Builds the gap row's holder and hands it the semantics texts, the theme, the adapter's shared
 * date formatter and the analytics use case.
 */
open class GapViewHolderFactory(
    protected val semantics: ScheduleSemantics,
    protected val theme: ScheduleTheme,
    protected val analyticsTrackUseCase: AnalyticsTrackUseCase
) : ScheduleViewHolderFactory<ScheduleGapViewModel> {

    /**
     * The adapter's registry uses this list to send every ScheduleGapViewModel row to this
     * factory.
     */
    override val viewModelClasses: List<KClass<out ScheduleGapViewModel>> = listOf(ScheduleGapViewModel::class)

    /**
     * The layout is inflated with attachToRoot false, so the RecyclerView attaches the row itself.
     */
    override fun create(
        parent: ViewGroup,
        dateFormatter: ScheduleDateFormatter,
        backgroundScope: CoroutineScope,
        actionViewRecycler: ActionViewRecycler,
        onActionModelClick: (ActionModel) -> Unit
    ): ScheduleViewHolder<ScheduleGapViewModel> = GapViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.schedule_v2_gap_row, parent, false),
        semantics,
        theme,
        dateFormatter,
        analyticsTrackUseCase
    )
}

/**
 * Binds one gap row each time it is shown: a title, a time range and a button that opens the
 * schedule.
 */
open class GapViewHolder(
    itemView: View,
    protected val semantics: ScheduleSemantics,
    protected val theme: ScheduleTheme,
    protected val dateFormatter: ScheduleDateFormatter,
    protected val analyticsTrackUseCase: AnalyticsTrackUseCase
) : ScheduleViewHolder<ScheduleGapViewModel>(itemView) {
    /**
     * The three views are looked up once, when the holder is made, and reused on every bind.
     */
    protected val titleView: TextView = itemView.findViewById(R.id.tv_gap_title)
    protected val timeView: TextView = itemView.findViewById(R.id.tv_gap_time)
    protected val browseButton: Button = itemView.findViewById(R.id.btn_gap_browse)

    /**
     * Every bind sets each view again, including the background and the button's listener, so a
     * reused holder shows only the current gap.
     */
    override fun onBind(item: ScheduleGapViewModel) {
        itemView.setBackgroundColor(theme.gapBackgroundColor)
        titleView.text = semantics.agendaGapTitle
        // formatSessionTime gives a pair: the visible time text and a spoken description, which
        // goes to the time view's contentDescription.
        val (time, description) = dateFormatter.formatSessionTime(item.start, item.end)
        timeView.text = time
        timeView.contentDescription = description
        browseButton.text = semantics.agendaGapButtonText
        browseButton.setOnClickListener {
            // The tap is tracked with the gap's own times before the schedule screen is posted.
            analyticsTrackUseCase.track(AgendaGapTrackEvent(item.start, item.end))
            ReplaceInfoUtil.post(scheduleNav(item))
        }
    }

    /** The schedule page on the gap's day (in the event's zone). */
    protected open fun scheduleNav(item: ScheduleGapViewModel): Nav {
        // The start is moved into the event's zone before its date is taken: a gap starting at
        // 23:30 UTC, in a zone two hours ahead, opens the following day.
        val day = item.start.withZoneSameInstant(dateFormatter.zoneId).toLocalDate()
        // LocalDate prints in ISO form, giving a path like "/schedule?page=<schedule page
        // id>&day=YYYY-MM-DD".
        return Nav("$SCHEDULE_PATH?page=${PageType.Defaults.SCHEDULE.id}&day=$day")
    }

    companion object {
        /** The schedule screen's path (its alias). */
        const val SCHEDULE_PATH = "/schedule"
    }
}
