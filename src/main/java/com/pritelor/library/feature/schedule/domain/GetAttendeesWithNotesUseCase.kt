/*
 * The attendee objects the attendee wrote a note on, as noted items.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.domain.model.NotedItem
import io.reactivex.rxjava3.core.Observable

open class GetAttendeesWithNotesUseCase(
    protected val repository: AttendeesRepository,
    protected val transformer: AttendeeTransformer
) {
    open fun getItems(): Observable<List<NotedItem>> = repository.getWithNotes().map { rows -> rows.map(transformer::transform) }
}
