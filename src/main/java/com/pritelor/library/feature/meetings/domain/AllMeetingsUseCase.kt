/*
 * Supplies the schedule with meetings as temporal items: each list the repository emits is rebuilt
 * by running every meeting through the transformer, so each emission yields a fresh list.
 */
package com.pritelor.library.feature.meetings.domain

import com.pritelor.library.feature.meetings.data.MeetingRepository
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.TemporalItemsUseCase
import io.reactivex.rxjava3.core.Observable

internal open class AllMeetingsUseCase(
    protected open val repository: MeetingRepository,
    protected open val transformer: ScheduleMeetingTransformer
) : TemporalItemsUseCase {

    override fun getTemporalItems(): Observable<List<TemporalScheduleItem>> {
        // The result is cast to raw List, then to the declared element type without a check.
        return repository.getAllMeetings().map { meetings ->
            meetings.map { transformer.transform(it) }
        }.cast(List::class.java) as Observable<List<TemporalScheduleItem>>
    }

}
