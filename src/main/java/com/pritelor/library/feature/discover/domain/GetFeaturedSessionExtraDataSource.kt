/*
 * Marks the featured sessions among the items: their extra data holds the FeaturedSession (with
 * its phrase) under "featured".
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.FeaturedSessionsUseCase
import io.reactivex.rxjava3.core.Observable

class GetFeaturedSessionExtraDataSource(
    private val featuredSessionsUseCase: FeaturedSessionsUseCase,
) : ExtraDataSource {
    /**
     * Emits again each time the featured-session list emits, matching the items against each list
     * by object id.
     */
    override fun getExtraData(items: List<TemporalScheduleItem>): Observable<Map<ObjectIdentifier, Map<String, Any?>>> =
        featuredSessionsUseCase.getFeaturedSessions().map { featured ->
            val byId = featured.associateBy { it.identifier.id }
            // Only matching items get an entry, so an item missing from the map has no featured
            // extra. If two featured entries share an id, associateBy keeps the last one.
            items.mapNotNull { item -> byId[item.objectIdentifier.id]?.let { item.objectIdentifier to mapOf(KEY to it) } }.toMap()
        }

    companion object {
        /**
         * The key the featured-sessions use case filters on.
         */
        const val KEY = "featured"
    }
}
