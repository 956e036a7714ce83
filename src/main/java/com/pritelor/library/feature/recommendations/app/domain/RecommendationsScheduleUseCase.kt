/*
 * The schedule's recommendations: every object the recommendations service recommends to the
 * attendee, fetched on each subscription; a failed fetch (the service down or refusing the
 * attendee) recommends nothing. The service names an object by its table ("event" for a session),
 * so a recommended "event" is a session to the schedule and Discover.
 */
package com.pritelor.library.feature.recommendations.app.domain

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.core.model.ObjectType
import com.pritelor.library.feature.recommendations.app.data.RecommendationsRepository
import com.pritelor.library.feature.schedule.api.domain.ScheduleRecommendationsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleRecommendation
import com.xomodigital.azimov.enums.DataObjectType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class RecommendationsScheduleUseCase(private val repository: RecommendationsRepository) : ScheduleRecommendationsUseCase {
    override fun getRecommendations(): Observable<List<ScheduleRecommendation>> =
        repository.getRecommendations()
            .map { list -> list.map { ScheduleRecommendation(ObjectIdentifier(objectType(it.objectType), it.objectId)) } }
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
            .toObservable()

    private fun objectType(type: ObjectType): ObjectType =
        if (type.type == DataObjectType.EVENT.shortType) CanonicalTypes.SESSION_OBJECT_TYPE else type
}
