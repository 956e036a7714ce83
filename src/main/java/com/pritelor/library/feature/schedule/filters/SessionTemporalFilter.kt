/*
 * Binds the generic TemporalFilter to schedule items. The title comes from the semantics, the
 * given item stream is passed on as a raw List stream, and times are evaluated in the supplied
 * zone or the system default.
 */
package com.pritelor.library.feature.schedule.filters

import com.pritelor.library.feature.filters.domain.TemporalFilter
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics

import io.reactivex.rxjava3.core.Observable

import java.time.ZoneId

/**
 * Concrete implementation of [TemporalFilter] for filtering [TemporalScheduleItem] instances.
 */
class SessionTemporalFilter(
    semantics: ScheduleSemantics,
    temporalFilterableSource: Observable<List<TemporalScheduleItem>>,
    filterZoneId: ZoneId = ZoneId.systemDefault()
) : TemporalFilter(
    semantics.temporalFilterTitle,
    temporalFilterableSource.cast(List::class.java),
    filterZoneId
) {
    override val name = FILTER_NAME

    companion object {
        /**
         * Kept in the companion so the name can be referenced without an instance.
         */
        const val FILTER_NAME = "SessionTemporalFilter"
    }
}
