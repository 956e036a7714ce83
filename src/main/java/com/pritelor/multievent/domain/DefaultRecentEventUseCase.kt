/*
 * Exposes repository events as RxJava streams: refresh bridges a suspend repository call into a
 * Single, while getEvents turns the repository's event-list flow into a Flowable. Under
 * backpressure only the newest list is kept, the full list is posted to PublicEventsState, and
 * then a recent, sorted subset is flattened into single events. The grouped variant reuses
 * getEvents and applies the group transformer to that already filtered and sorted stream.
 */
package com.pritelor.multievent.domain

import com.pritelor.multievent.MEGComponent
import com.pritelor.multievent.data.EventDTO
import com.pritelor.multievent.data.EventRepositoryResult
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.flowables.GroupedFlowable
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.rxSingle

internal class DefaultRecentEventUseCase(
        private val component: MEGComponent,
        private val calendar: Calendar
) : RecentEventUseCase {

    private val eventSortFactory = component.eventSortFactory
    private val eventGroupFactory = component.eventGroupFactory

    override fun refreshEventsWithEventRepositoryResult(): Single<EventRepositoryResult> {
        return rxSingle { component.eventRepository.refreshEventsWithEventRepositoryResult() }
    }

    override fun getEvents(): Flowable<EventDTO> {
        return getEvents(EventSort(EventSort.RECENTLY_VIEWED))
    }

    override fun getEvents(eventSort: EventSort): Flowable<EventDTO> {
        val recentlyViewedLimit = component.config.recentlyViewedLimit()
        // The cutoff is fixed when getEvents is called, not on each emission; a limit of 86400000
        // ms puts it one day before the calendar's time.
        val oldestDate = Date(calendar.timeInMillis - recentlyViewedLimit)
        return component.eventRepository.events
                .asFlowable()
                // Re-emit the upstream lists, keeping only the latest one under backpressure
                .compose(FlowableTransformer<List<EventDTO>, List<EventDTO>> { upstream ->
                    Flowable.create({ emitter ->
                        emitter.setDisposable(upstream.subscribe(emitter::onNext, emitter::onError) { emitter.onComplete() })
                    }, BackpressureStrategy.LATEST)
                })
                .map { events ->
                    val publicEventsState = PublicEventsState
                    // The whole unfiltered list is posted before the recency filter runs.
                    publicEventsState.post(events)
                    // Events with a null accessDate are dropped, and so are those exactly at the
                    // cutoff, because after() is strict.
                    events.filter { it.accessDate?.after(oldestDate) ?: false }.sortedWith(eventSortFactory.getComparator(eventSort))
                }
                .flatMapIterable { it }
    }

    override fun getEventsGrouped(eventSort: EventSort): Flowable<GroupedFlowable<EventGroup, EventDTO>> {
        return getEvents(eventSort).compose(eventGroupFactory.group(eventSort))
    }
}
