/*
 * One source of schedule items (sessions, private or locked sessions, meetings...).
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

interface TemporalItemsUseCase {
    fun getTemporalItems(): Observable<List<TemporalScheduleItem>>
}
