/*
 * Chooses where a schedule page should scroll to. It scans the page's entries once, in map order.
 * During the scan it notes the relevant day sections (today, the first section, the first future
 * section and the next usable section) and collects items that start from the current minute on. A
 * fixed chain of checks then turns these into a day, an item id, or one of two marker objects.
 */
package com.pritelor.library.feature.schedule.view.model.position

import com.pritelor.library.feature.schedule.view.model.DaySectionViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleEmptyDayViewModel
import com.pritelor.library.feature.schedule.view.model.SchedulePageViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.library.feature.schedule.view.model.TemporalItemViewModel
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

open class NextPositionIdsGenerator(protected val now: ZonedDateTime) {
    /**
     * today is midnight of now's date in now's zone; todayMinutes drops the seconds, so an item
     * that starts in the current minute still counts as upcoming.
     */
    protected val today: ZonedDateTime = now.truncatedTo(ChronoUnit.DAYS)
    protected val todayMinutes: ZonedDateTime = now.truncatedTo(ChronoUnit.MINUTES)

    // Picks the id to position the schedule at: the requested day if it is not today,
    // otherwise the next upcoming item or day section.
    open fun generate(
        pageViewModel: SchedulePageViewModel,
        positionUpdate: PositionViewModel?
    ): Any? {
        val positionDay = positionUpdate?.day
        // A requested day other than today is returned as it is, and no scan is made.
        if (positionDay != null && !positionDay.isEqual(today)) return positionDay

        var futureItemsAfterTodayFound = false
        var futureEventsToday = false

        val scheduleList = pageViewModel.scheduleMap.values.toList()
        val availableItemsFromNow = arrayListOf<ScheduleViewModel>()

        // This local today hides the field, so comparisons inside the loop use this.today.
        var today: ScheduleViewModel? = null
        var nextDay: ScheduleViewModel? = null
        var firstDay: ScheduleViewModel? = null
        var firstDayInTheFuture: ScheduleViewModel? = null

        scheduleList.forEachIndexed { index, it ->
            val isDaySection = it is DaySectionViewModel
            if (isDaySection) {
                if ((it as DaySectionViewModel).day.isAfter(this.today)) futureItemsAfterTodayFound = true
            } else if (it is TemporalItemViewModel) {
                val timeStart = it.timeStart
                if (timeStart != null && !timeStart.isBefore(todayMinutes)) futureItemsAfterTodayFound = true
            }

            if (isDaySection) {
                it as DaySectionViewModel
                val isToday = it.day.isEqual(this.today)
                if (isToday) today = it
                if (firstDay == null) firstDay = it
                if (firstDayInTheFuture == null && it.day.isAfter(this.today)) firstDayInTheFuture =
                    it
                // nextDay is the first section on or after today, unless the entry right after it
                // is a ScheduleEmptyDayViewModel; a section that is the last entry always
                // qualifies.
                if (nextDay == null && !it.day.isBefore(this.today)) {
                    if (scheduleList.size > index + 1) {
                        val next = scheduleList[index + 1]
                        if (next !is ScheduleEmptyDayViewModel) nextDay = it
                    } else nextDay = it
                }
            } else {
                // Items are collected only after a future section or a not-yet-started item has
                // appeared earlier in the order.
                if (futureItemsAfterTodayFound) {
                    if (it is TemporalItemViewModel) {
                        val timeStart = it.timeStart
                        if (timeStart != null && !timeStart.isBefore(todayMinutes)) availableItemsFromNow.add(it)
                    }
                } else futureEventsToday = availableItemsFromNow.isNotEmpty()

            }
        }
        // The order of these checks matters: today's section wins when no usable next section
        // exists, and a page with no sections at all gives NoId.
        return if (nextDay == null && today != null) {
            (today!! as DaySectionViewModel).day ?: NoId
        } else if (firstDay == null) {
            NoId
        } else if (nextDay == null && firstDayInTheFuture != null) {
            (firstDayInTheFuture!! as DaySectionViewModel).day ?: NoId
        } else if (nextDay == null) {
            // Reached when every section lies before today.
            NoIdBeforeOrAfterCase
        } else if ((firstDay as DaySectionViewModel).day?.isAfter(this.today) == true) {
            // Reached when even the first section lies after today.
            NoIdBeforeOrAfterCase
        } else if ((nextDay as DaySectionViewModel).day?.isAfter(this.today) == true) {
            (nextDay!! as DaySectionViewModel?)!!.day ?: NoId
        } else if ((nextDay as DaySectionViewModel?)!!.day?.isEqual(this.today) == true) {
            // This check compares with the current minute: at 10:15:30, an item at 10:15 was
            // collected and is chosen here.
            val nextItem = availableItemsFromNow.filterIsInstance<TemporalItemViewModel>()
                .find { it.timeStart?.isBefore(todayMinutes) == false }
            // If nothing is still to come today, this falls back to the first future day, and then
            // to NoId.
            nextItem?.id ?: ((firstDayInTheFuture as DaySectionViewModel?)?.day ?: NoId)
        } else NoId
    }

    /**
     * Marker returned in place of an id when no target can be chosen.
     */
    object NoId
    object NoIdBeforeOrAfterCase

}
