/*
 * The schedule's recommendations: every object the recommendations service recommends to the
 * attendee, fetched on each subscription; a failed fetch (the service down or refusing the
 * attendee) recommends nothing.
 */
package com.pritelor.library.feature.recommendations.app.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.recommendations.app.data.RecommendationsRepository
import com.pritelor.library.feature.schedule.api.domain.ScheduleRecommendationsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleRecommendation
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class RecommendationsScheduleUseCase(private val repository: RecommendationsRepository) : ScheduleRecommendationsUseCase {
    override fun getRecommendations(): Observable<List<ScheduleRecommendation>> =
        repository.getRecommendations()
            .map { list -> list.map { ScheduleRecommendation(ObjectIdentifier(it.objectType, it.objectId)) } }
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
            .toObservable()
}
