/*
 * The sessions recommended to the attendee.
 */
package com.pritelor.library.feature.schedule.api.domain

import com.pritelor.library.feature.schedule.api.domain.model.ScheduleRecommendation
import io.reactivex.rxjava3.core.Observable

/**
 * The recommendations module's implementation emits an empty list, not an error, when its fetch
 * fails.
 */
interface ScheduleRecommendationsUseCase {
    fun getRecommendations(): Observable<List<ScheduleRecommendation>>
}
