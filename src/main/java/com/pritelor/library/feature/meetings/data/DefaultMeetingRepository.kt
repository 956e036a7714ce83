/*
 * Meetings from the meetings service that the module's provider creates, asked for on each
 * subscription. Each fetched meeting is kept in the user database's meeting table by its original
 * id, where LegacyMeetingUtils finds a tapped meeting's row to open its details page.
 */
package com.pritelor.library.feature.meetings.data

import com.pritelor.core.util.UserDatabaseSyncAccess
import com.pritelor.library.feature.meetings.api.Meeting
import com.pritelor.library.feature.meetings.api.MeetingService
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class DefaultMeetingRepository(private val meetingsServiceProvider: () -> MeetingService) : MeetingRepository {
    override fun getAllMeetings(): Observable<List<Meeting>> =
        rxSingle { meetingsServiceProvider().getMeetings().also(::keep) }.toObservable()

    /** Updates each meeting's row (times in UTC, as the event data keeps them), or adds it. */
    private fun keep(meetings: List<Meeting>) = UserDatabaseSyncAccess.runDbAccess(TAG, "Keeping meetings", {}) { db ->
        meetings.forEach { meeting ->
            val values = arrayOf<Any?>(
                meeting.title, meeting.description, meeting.location, meeting.imageUrl,
                TIME.format(meeting.beginTimeUtc), TIME.format(meeting.endTimeUtc), meeting.id
            )
            db.execSQL("UPDATE meeting SET name = ?, description = ?, location = ?, picture = ?, start_time = ?, end_time = ? WHERE original_id = ?", values)
            db.execSQL(
                "INSERT INTO meeting (name, description, location, picture, start_time, end_time, original_id) " +
                    "SELECT ?, ?, ?, ?, ?, ?, ? WHERE NOT EXISTS (SELECT 1 FROM meeting WHERE original_id = ?)",
                values + meeting.id
            )
        }
    }

    private companion object {
        const val TAG = "DefaultMeetingRepository"
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC)
    }
}
