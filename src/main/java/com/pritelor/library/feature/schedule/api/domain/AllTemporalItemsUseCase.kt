/*
 * Every item of the schedule from all registered sources, as one list that follows their changes.
 */
package com.pritelor.library.feature.schedule.api.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

interface AllTemporalItemsUseCase {
    val allItems: Observable<List<TemporalScheduleItem>>
}
