/*
 * The events the user opened recently: refreshing the list, and the recent events sorted or
 * grouped.
 */
package com.pritelor.multievent.domain

import com.pritelor.multievent.data.EventDTO
import com.pritelor.multievent.data.EventRepositoryResult
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.flowables.GroupedFlowable

interface RecentEventUseCase {
    fun refreshEventsWithEventRepositoryResult(): Single<EventRepositoryResult>
    fun getEvents(): Flowable<EventDTO>
    fun getEvents(eventSort: EventSort): Flowable<EventDTO>
    fun getEventsGrouped(eventSort: EventSort): Flowable<GroupedFlowable<EventGroup, EventDTO>>
}
