/*
 * Featured sessions: the event's sessions and locked sessions that the featured-session extra
 * data source marks ("featured"), in start order, with their extra data and actions.
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import com.pritelor.library.feature.schedule.domain.ScheduleLockedSessionTransformer
import com.pritelor.library.feature.schedule.domain.ScheduleSessionTransformer
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import io.reactivex.rxjava3.core.Observable

class DefaultGetDiscoverFeaturedSessionsUseCase(
    private val repository: ScheduleRepository,
    private val sessionTransformer: ScheduleSessionTransformer,
    private val extraDataUseCase: ExtraDataUseCase,
    private val actionsUseCase: ActionsUseCase<TemporalScheduleItem>,
    private val lockedSessionTransformer: ScheduleLockedSessionTransformer,
) : GetDiscoverFeaturedSessionsUseCase {

    /**
     * combineLatest emits only after both repository streams have emitted once, then again
     * whenever either emits. Each result is decorated, filtered and sorted anew.
     */
    override fun invoke(): Observable<List<TemporalScheduleItem>> =
        Observable.combineLatest(repository.getAllSessions(), repository.getLockedSessions()) { sessions, locked ->
            val lockedIds = locked.map { it.id }.toSet()
            // A session that is also locked appears once, in its locked form, because it is
            // dropped from the sessions by id before the locked list is appended. For example,
            // sessions A, B and C with B locked give A, C, then locked B. The filter below keeps
            // only ScheduleSessionItem instances, so locked items survive only if their
            // transformer yields that type.
            sessions.filter { it.id !in lockedIds }.map<_, TemporalScheduleItem>(sessionTransformer::transform) +
                locked.map(lockedSessionTransformer::transform)
        }
            .decorated(extraDataUseCase, actionsUseCase)
            .map { items ->
                items.filter { (it as? ScheduleSessionItem)?.extraData?.get(GetFeaturedSessionExtraDataSource.KEY) != null }
                    .sortedBy { it.start }
            }
}
