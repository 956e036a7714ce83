/*
 * The items a schedule page lists, after its filters.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

interface ScheduleListFilter {
    val items: Observable<List<TemporalScheduleItem>>
}
