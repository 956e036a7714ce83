/*
 * Marks the schedule's highlighted sessions: extra value "featured" (the FeaturedSession, with its phrase) on featured ones and "recommendation" on the sessions recommended to the attendee (none without a recommendations use case; other recommended objects mark no session).
 */
package com.pritelor.library.feature.recommendations

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.ScheduleRecommendationsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.FeaturedSessionsUseCase
import io.reactivex.rxjava3.core.Observable

class HighlightedSessionsExtraDataSource(
    private val recommendationsUseCase: ScheduleRecommendationsUseCase?,
    private val featuredSessionsUseCase: FeaturedSessionsUseCase
) : ExtraDataSource {
    override fun getExtraData(items: List<TemporalScheduleItem>): Observable<Map<ObjectIdentifier, Map<String, Any?>>> {
        val recommendations = recommendationsUseCase?.getRecommendations() ?: Observable.just(emptyList())
        return Observable.combineLatest(featuredSessionsUseCase.getFeaturedSessions(), recommendations) { featured, recommended ->
            val featuredById = featured.associateBy { it.identifier.id }
            val recommendedById = recommended.filter { it.objectIdentifier.objectType in CanonicalTypes.SESSION_OBJECT_TYPES }.associateBy { it.objectIdentifier.id }
            items.mapNotNull { item ->
                val values = mutableMapOf<String, Any?>()
                featuredById[item.objectIdentifier.id]?.let { values["featured"] = it }
                recommendedById[item.objectIdentifier.id]?.let { values["recommendation"] = it }
                if (values.isEmpty()) null else item.objectIdentifier to values.toMap()
            }.toMap()
        }
    }
}
