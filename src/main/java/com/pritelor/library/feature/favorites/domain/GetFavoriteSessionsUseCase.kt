/*
 * The attendee's favorite sessions of an event (of the given details display types, all when empty) as schedule items, in start order; hidden sessions are left out.
 */
package com.pritelor.library.feature.favorites.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import com.pritelor.library.feature.schedule.domain.ScheduleSessionTransformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

open class GetFavoriteSessionsUseCase(
    protected val repository: ScheduleRepository,
    protected val transformer: ScheduleSessionTransformer
) {
    open operator fun invoke(eventCode: String?, includedTypes: List<String>): Flow<List<TemporalScheduleItem>> =
        repository.getFavoriteSessions(eventCode, includedTypes).map { sessions ->
            sessions.map<_, TemporalScheduleItem> { transformer.transform(it) }
        }
}
