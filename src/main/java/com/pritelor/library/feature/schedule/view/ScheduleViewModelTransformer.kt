/*
 * Turns the schedule domain's rows (days, empty days, free-time gaps, timed items) into the list's
 * view models, and a page with its days into a SchedulePageViewModel. Timed items go through the
 * registered item transformers, the latest registered first; sessions are built in. A timed item
 * no transformer takes is left out.
 */
package com.pritelor.library.feature.schedule.view

import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import com.pritelor.library.feature.schedule.view.model.DaySectionViewModel
import com.pritelor.library.feature.schedule.view.model.DefaultScheduleSessionViewModel
import com.pritelor.library.feature.schedule.view.model.EventDayViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleEmptyDayViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleGapViewModel
import com.pritelor.library.feature.schedule.view.model.SchedulePageViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

open class ScheduleViewModelTransformer(
    protected val semantics: ScheduleSemantics,
    protected val config: ScheduleConfig
) {
    private val itemTransformers = mutableListOf<ScheduleItemViewModelTransformer>(SessionTransformer)

    /** Adds a transformer for another kind of timed item; it is asked before those added earlier. */
    fun registerItemTransformer(transformer: ScheduleItemViewModelTransformer) {
        itemTransformers.add(0, transformer)
    }

    /**
     * The row of a timed item, or null when no registered transformer takes it; [categoryNames]
     * are the session category names by id.
     */
    open fun transformItem(
        item: TemporalScheduleItem,
        categoryNames: Map<String, String> = emptyMap()
    ): ScheduleViewModel? = itemTransformers.firstNotNullOfOrNull { it.transform(item, categoryNames) }

    open fun transform(
        items: List<ScheduleListItem>,
        categoryNames: Map<String, String> = emptyMap()
    ): List<ScheduleViewModel> =
        items.mapNotNull { listItem ->
            when (listItem) {
                is ScheduleListItem.Day -> DaySectionViewModel(listItem.day)
                is ScheduleListItem.EmptyDay -> ScheduleEmptyDayViewModel(listItem.day)
                is ScheduleListItem.Item -> transformItem(listItem.item, categoryNames)
                is ScheduleListItem.Gap -> ScheduleGapViewModel(listItem.start, listItem.end)
            }
        }

    /**
     * A page of [pageType] with its rows and the event's [days] for the day selector, the day of
     * [now] (in the schedule's zone) marked as today. The Schedule and My Agenda pages take their
     * tab titles; other pages keep [title].
     */
    open fun transformPage(
        pageType: PageType,
        title: String,
        items: List<ScheduleListItem>,
        days: List<ZonedDateTime>,
        now: ZonedDateTime,
        categoryNames: Map<String, String> = emptyMap()
    ): SchedulePageViewModel {
        val today = now.withZoneSameInstant(config.zoneId()).truncatedTo(ChronoUnit.DAYS)
        return SchedulePageViewModel(
            pageType = pageType,
            title = pageTitle(pageType, title),
            items = transform(items, categoryNames),
            days = days.map { EventDayViewModel(it, it.isEqual(today)) }
        )
    }

    protected open fun pageTitle(pageType: PageType, title: String): String = when (pageType) {
        PageType.Defaults.SCHEDULE -> semantics.tabTitleSchedule.ifEmpty { title }
        PageType.Defaults.MY_AGENDA -> semantics.tabTitleAgenda.ifEmpty { title }
        else -> title
    }

    /**
     * A session's row: its times (or time text), title, venue, category names (unknown ids left
     * out), picture, actions and the extra values that are set.
     */
    private object SessionTransformer : ScheduleItemViewModelTransformer {
        override fun transform(item: TemporalScheduleItem, categoryNames: Map<String, String>): ScheduleViewModel? {
            val session = item as? ScheduleSessionItem ?: return null
            return DefaultScheduleSessionViewModel(
                id = session.objectIdentifier,
                title = session.title.orEmpty(),
                day = session.day,
                timeStart = session.start,
                timeStop = session.end,
                timeDisplay = session.timeDisplay,
                subtitle = session.subtitle,
                venue = session.venueName,
                categories = session.categoryIds.mapNotNull { categoryNames[it.id] },
                pictureUrl = session.pictureUrl,
                actions = session.actions.orEmpty(),
                extraData = session.extraData.orEmpty().filterValues { it != null }.mapValues { it.value!! }
            )
        }
    }
}
