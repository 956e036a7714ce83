/*
 * One event of the list, as a deep link to it needs: whether its code is in the list (refreshing
 * the list once when it is not), and recording that it was opened.
 */
package com.pritelor.multievent.domain

import com.pritelor.multievent.data.EventDTO
import com.pritelor.multievent.data.EventRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import kotlinx.coroutines.rx3.rxMaybe

open class EventUseCase(private val repository: EventRepository) {

    /** The event with [code]; empty when neither the held nor a refreshed list has it. */
    open fun eventExists(code: String): Maybe<EventDTO> = rxMaybe {
        repository.getEvent(code) ?: run {
            repository.refreshEventsWithEventRepositoryResult()
            repository.getEvent(code)
        }
    }

    open fun eventAccessed(event: EventDTO): Completable = Completable.fromAction { repository.eventAccessed(event.id) }
}
