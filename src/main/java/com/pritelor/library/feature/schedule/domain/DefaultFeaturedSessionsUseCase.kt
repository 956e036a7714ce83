/*
 * Featured sessions from the event database (ranked sessions, their phrase from the "featured_phrase" data extension).
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.data.model.FeaturedSession
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import io.reactivex.rxjava3.core.Observable

open class DefaultFeaturedSessionsUseCase(protected val repository: ScheduleRepository) : FeaturedSessionsUseCase {
    override fun getFeaturedSessions(): Observable<List<FeaturedSession>> = repository.getFeaturedSessions(FEATURED_PHRASE_KEY)

    companion object {
        const val FEATURED_PHRASE_KEY = "featured_phrase"
    }
}
