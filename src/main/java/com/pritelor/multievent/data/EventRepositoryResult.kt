/*
 * How a refresh of the events list ended: the list now held, or the error that stopped it (the
 * list held before stays).
 */
package com.pritelor.multievent.data

sealed class EventRepositoryResult {
    data class Success(val events: List<EventDTO>) : EventRepositoryResult()
    data class Error(val error: Throwable) : EventRepositoryResult()
}
