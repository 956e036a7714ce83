/*
 * The sessions the attendee wrote a note on, as schedule items (of the given details display types).
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import io.reactivex.rxjava3.core.Observable

open class GetSessionsWithNotesUseCase(
    protected val repository: ScheduleRepository,
    protected val transformer: ScheduleSessionTransformer,
    protected val temporalItemsUseCases: List<TemporalItemsUseCase>
) {
    open fun getSessions(includedTypes: List<String>): Observable<List<TemporalScheduleItem>> =
        repository.getSessionsWithNotes(includedTypes).map { rows -> rows.map<_, TemporalScheduleItem> { transformer.transform(it) } }
}
