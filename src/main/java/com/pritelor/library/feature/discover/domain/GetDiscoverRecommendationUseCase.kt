/*
 * What the recommendations containers list: the recommended sessions, and the recommended
 * entities (exhibitors, speakers... anything that is not a session).
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.view.model.EntityViewModel
import io.reactivex.rxjava3.core.Observable

interface GetDiscoverRecommendationUseCase {
    /** Recommended sessions in start order, with their extra data and actions. */
    fun sessions(): Observable<List<TemporalScheduleItem>>

    /** Recommended entities in the order recommended. */
    fun entities(): Observable<List<EntityViewModel>>
}
