/*
 * The event's private sessions as schedule items.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import io.reactivex.rxjava3.core.Observable

open class PrivateSessionUseCase(
    protected val repository: ScheduleRepository,
    protected val transformer: SchedulePrivateSessionTransformer
) : TemporalItemsUseCase {
    /**
     * Every repository emission is mapped anew. The transformer stamps the private session object
     * type and the schedule's zone on each item, so the ids stay apart from regular sessions with
     * the same row id.
     */
    override fun getTemporalItems(): Observable<List<TemporalScheduleItem>> =
        repository.getPrivateSessions().map { sessions -> sessions.map<_, TemporalScheduleItem> { transformer.transform(it) } }
}
