/*
 * The whole events list as last read, for screens that list every event: post replaces it and
 * events emits the latest list.
 */
package com.pritelor.multievent.domain

import com.pritelor.multievent.data.EventDTO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

object PublicEventsState {
    private val subject = BehaviorSubject.createDefault<List<EventDTO>>(emptyList())

    val events: Observable<List<EventDTO>> get() = subject.hide()

    fun post(events: List<EventDTO>) = subject.onNext(events)
}
