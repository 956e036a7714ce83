/*
 * The signed-in user's meetings, from the meetings service the product configures.
 */
package com.pritelor.library.feature.meetings.data

import com.pritelor.library.feature.meetings.api.Meeting
import io.reactivex.rxjava3.core.Observable

interface MeetingRepository {
    /** The meetings, fetched anew for each subscriber; a failed fetch ends with its error. */
    fun getAllMeetings(): Observable<List<Meeting>>
}
