/*
 * Meetings from the meetings service that the module's provider creates, asked for on each
 * subscription.
 */
package com.pritelor.library.feature.meetings.data

import com.pritelor.library.feature.meetings.api.Meeting
import com.pritelor.library.feature.meetings.api.MeetingService
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle

class DefaultMeetingRepository(private val meetingsServiceProvider: () -> MeetingService) : MeetingRepository {
    override fun getAllMeetings(): Observable<List<Meeting>> =
        rxSingle { meetingsServiceProvider().getMeetings() }.toObservable()
}
