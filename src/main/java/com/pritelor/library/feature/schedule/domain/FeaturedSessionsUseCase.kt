/*
 * The event's featured sessions with their featured phrase.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.data.model.FeaturedSession
import io.reactivex.rxjava3.core.Observable

interface FeaturedSessionsUseCase {
    fun getFeaturedSessions(): Observable<List<FeaturedSession>>
}
