/*
 * Marks the sessions recommended to the attendee among the items: their extra data holds the
 * ScheduleRecommendation under "recommendation". Without a recommendations use case nothing is
 * recommended.
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.ScheduleRecommendationsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

class GetRecommendationExtraDataSource(
    private val recommendationsUseCase: ScheduleRecommendationsUseCase?,
) : ExtraDataSource {
    override fun getExtraData(items: List<TemporalScheduleItem>): Observable<Map<ObjectIdentifier, Map<String, Any?>>> {
        val recommendations = recommendationsUseCase?.getRecommendations() ?: return Observable.just(emptyMap())
        return recommendations.map { recommended ->
            val byId = recommended.associateBy { it.objectIdentifier.id }
            items.mapNotNull { item -> byId[item.objectIdentifier.id]?.let { item.objectIdentifier to mapOf(KEY to it) } }.toMap()
        }
    }

    companion object {
        const val KEY = "recommendation"
    }
}
