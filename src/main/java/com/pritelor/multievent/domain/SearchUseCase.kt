/*
 * Searching the events list by name or city (or by private code): a stream of queries becomes
 * the stream of matching events.
 */
package com.pritelor.multievent.domain

import com.pritelor.multievent.data.EventDTO
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableTransformer

interface SearchUseCase : FlowableTransformer<String, EventDTO> {
    fun search(query: String): Flowable<EventDTO>
}
