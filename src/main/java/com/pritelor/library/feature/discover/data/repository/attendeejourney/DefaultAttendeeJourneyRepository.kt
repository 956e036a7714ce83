/*
 * Activities come from the event database; the server's statuses, when it answers, replace the
 * device's (and are kept), so a status set on another device shows here. A status change is kept
 * on the device first, then sent; a failed send keeps the local change.
 */
package com.pritelor.library.feature.discover.data.repository.attendeejourney

import com.pritelor.library.feature.discover.data.local.attendeejourney.AttendeeJourneyLocalSource
import com.pritelor.library.feature.discover.data.model.attendeejourney.AttendeeJourneyActivityEntity
import com.pritelor.library.feature.discover.data.remote.attendeejourney.AttendeeJourneyRemoteSource
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.xomodigital.azimov.util.Log

class DefaultAttendeeJourneyRepository(
    private val remote: AttendeeJourneyRemoteSource,
    private val local: AttendeeJourneyLocalSource,
) : AttendeeJourneyRepository {

    override suspend fun activities(listId: String): List<AttendeeJourneyActivityEntity> {
        val activities = local.activities(listId)
        val statuses = try {
            remote.statuses(listId)
        } catch (e: Exception) {
            Log.w(TAG, "Checklist $listId statuses not fetched: ${e.message}")
            emptyMap()
        }
        return activities.map { activity ->
            val status = statuses[activity.id] ?: return@map activity
            if (status != activity.status) local.saveStatus(listId, activity.id, status)
            activity.copy(status = status)
        }
    }

    override suspend fun activity(activityId: String): AttendeeJourneyActivityEntity? = local.activity(activityId)

    override suspend fun updateStatus(listId: String, activityId: String, status: ActivityStatus) {
        local.saveStatus(listId, activityId, status)
        try {
            remote.putStatus(listId, activityId, status)
        } catch (e: Exception) {
            Log.w(TAG, "Status of $activityId not sent: ${e.message}")
        }
    }

    private companion object {
        const val TAG = "AttendeeJourneyRepository"
    }
}
