/*
 * Filters items by time of day: the options are the minutes of the day (0 to 24 * 60) and the value
 * a minute range; an item passes when it starts at or after the range's first minute and ends by
 * its last, in the filter's time zone. The default range is the whole day.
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

    override val sourceData: Observable<IntRange> = Observable.just(IntRange(0, MINUTES_IN_DAY))

    override val defaultValue: IntRange
        get() = IntRange(0, MINUTES_IN_DAY)

    override fun filterPredicate(filterValue: Any?): (Filterable) -> Boolean {
        val range = filterValue as? IntRange
        return { item ->
            if (range == null || item !is TemporalFilterable) true
            else minuteOfDay(item.start, item.start) >= range.first && minuteOfDay(item.end, item.start) <= range.last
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
