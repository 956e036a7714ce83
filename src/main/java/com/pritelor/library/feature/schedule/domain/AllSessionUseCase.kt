/*
 * The regular sessions of the event as schedule items.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import io.reactivex.rxjava3.core.Observable

/**
 * Turns each emitted session list into schedule items, one transformer call per session and in the
 * same order. It emits again every time the repository's stream emits.
 */
open class AllSessionUseCase(
    protected val repository: ScheduleRepository,
    protected val transformer: ScheduleSessionTransformer
) : TemporalItemsUseCase {
    /**
     * The explicit type argument makes the result a List of TemporalScheduleItem, not of the
     * transformer's return type.
     */
    override fun getTemporalItems(): Observable<List<TemporalScheduleItem>> =
        repository.getAllSessions().map { sessions -> sessions.map<_, TemporalScheduleItem> { transformer.transform(it) } }
}
