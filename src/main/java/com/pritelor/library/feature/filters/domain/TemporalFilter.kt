/*
 * Filters items by time of day: the options are the minutes of the day the items span (from the
 * hour the earliest starts to the hour after the latest ends; the whole day, 0 to 24 * 60, when
 * there are none) and the value a minute range; an item passes when it starts at or after the
 * range's first minute and ends by its last (at any time when the last is the day's end), in the
 * filter's time zone. The default range is the
 * whole day.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.filters.types.FilterType
import io.reactivex.rxjava3.core.Observable
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

abstract class TemporalFilter(
    override val title: String,
    protected val temporalFilterableSource: Observable<List<*>>,
    protected val filterZoneId: ZoneId
) : Filter<IntRange, IntRange> {

    override val filterType: FilterType = FilterType.TemporalFilterType

    override val sourceData: Observable<IntRange>
        get() = temporalFilterableSource.map { items ->
            val temporal = items.filterIsInstance<TemporalFilterable>()
            if (temporal.isEmpty()) IntRange(0, MINUTES_IN_DAY)
            else IntRange(
                (temporal.minOf { minuteOfDay(it.start, it.start) } / 60 * 60).toInt(),
                // An item that ends after midnight takes the range to the day's end.
                ((temporal.maxOf { minuteOfDay(it.end, it.start) } + 59) / 60 * 60).coerceAtMost(MINUTES_IN_DAY.toLong()).toInt()
            )
        }

    override val defaultValue: IntRange
        get() = IntRange(0, MINUTES_IN_DAY)

    override fun filterPredicate(filterValue: Any?): (Filterable) -> Boolean {
        val range = filterValue as? IntRange
        return { item ->
            if (range == null || item !is TemporalFilterable) true
            else minuteOfDay(item.start, item.start) >= range.first &&
                (range.last >= MINUTES_IN_DAY || minuteOfDay(item.end, item.start) <= range.last)
        }
    }

    /** Minutes from the start of [day]'s day to [time], in the filter's zone. */
    private fun minuteOfDay(time: ZonedDateTime, day: ZonedDateTime): Long {
        val dayStart = day.withZoneSameInstant(filterZoneId).truncatedTo(ChronoUnit.DAYS)
        return ChronoUnit.MINUTES.between(dayStart, time.withZoneSameInstant(filterZoneId))
    }

    companion object {
        const val MINUTES_IN_DAY = 24 * 60
    }
}
