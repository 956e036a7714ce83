/*
 * The event_type objects the attendee wrote a note on, as noted items.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.domain.model.NotedItem
import io.reactivex.rxjava3.core.Observable

open class GetIndexesWithNotesUseCase(
    protected val repository: IndexesRepository,
    protected val transformer: IndexTransformer
) {
    open fun getItems(): Observable<List<NotedItem>> = repository.getWithNotes().map { rows -> rows.map(transformer::transform) }
}
