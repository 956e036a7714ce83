/*
 * Reads attendee-journey activities from the current event database (the shared Discover
 * connection) and keeps their statuses in the app's preferences, keyed by event, checklist and
 * activity, so a status survives event-data updates. An activity without a kept status is
 * incomplete.
 */
package com.pritelor.library.feature.discover.data.local.attendeejourney

import android.database.Cursor
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.library.feature.discover.config.AttendeeJourneyChecklistConfig
import com.pritelor.library.feature.discover.data.local.sql.attendeejourney.AttendeeJourneyChecklistSQLBuilder
import com.pritelor.library.feature.discover.data.model.attendeejourney.AttendeeJourneyActivityEntity
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.xomodigital.azimov.model.Prefs
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.awaitFirst
import net.zetetic.database.sqlcipher.SQLiteDatabase

class DefaultAttendeeJourneyLocalSource(
    private val config: AttendeeJourneyChecklistConfig,
    private val database: Observable<SQLiteDatabase>,
    private val sqlBuilder: AttendeeJourneyChecklistSQLBuilder,
    private val appInfoProvider: AppInfoProvider,
    private val prefs: Prefs,
) : AttendeeJourneyLocalSource {

    /**
     * The activities come back in the order the builder's SQL gives them.
     */
    override suspend fun activities(listId: String): List<AttendeeJourneyActivityEntity> =
        query(sqlBuilder.activitiesOfChecklist(listId))

    /**
     * Only the first row counts; no match gives null.
     */
    override suspend fun activity(activityId: String): AttendeeJourneyActivityEntity? =
        query(sqlBuilder.activity(activityId)).firstOrNull()

    /**
     * Writes to preferences only and leaves the database row untouched; status later reads the
     * enum name back.
     */
    override fun saveStatus(listId: String, activityId: String, status: ActivityStatus) {
        prefs.put(statusKey(listId, activityId), status.name)
    }

    /**
     * Takes the database's first emission for each query; use closes the cursor even when mapping
     * a row throws.
     */
    private suspend fun query(sql: Pair<String, Array<String>>): List<AttendeeJourneyActivityEntity> =
        database.awaitFirst().rawQuery(sql.first, sql.second).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.toEntity() else null }.toList()
        }

    /**
     * Column positions are fixed, so the builder's SELECT must list id, list id, title, subtitle,
     * description, picture URL, location id, location name, time, end time, context title, action
     * title and action link in that order.
     */
    private fun Cursor.toEntity(): AttendeeJourneyActivityEntity {
        val id = getString(0)
        val listId = getString(1)
        // Null text columns become empty strings, except the location name and time, which stay
        // nullable; a null end time stays null.
        return AttendeeJourneyActivityEntity(
            id = id,
            listId = listId,
            title = getString(2).orEmpty(),
            subtitle = getString(3).orEmpty(),
            description = getString(4).orEmpty(),
            pictureUrl = getString(5).orEmpty(),
            locationId = getInt(6),
            locationName = getString(7),
            time = getString(8),
            endTime = if (isNull(9)) null else getLong(9),
            contextTitle = getString(10).orEmpty(),
            actionTitle = getString(11).orEmpty(),
            actionLink = getString(12).orEmpty(),
            status = status(listId, id),
        )
    }

    /**
     * A missing entry, or a stored name that matches no ActivityStatus constant, falls back to
     * INCOMPLETE.
     */
    private fun status(listId: String, activityId: String): ActivityStatus =
        prefs.get<String?>(statusKey(listId, activityId), null)
            ?.let { name -> ActivityStatus.entries.firstOrNull { it.name == name } }
            ?: ActivityStatus.INCOMPLETE

    /**
     * The event code in the key keeps statuses apart when two events share list and activity ids;
     * for example, event E, list L and activity A give attendee_journey_status_E_L_A.
     */
    private fun statusKey(listId: String, activityId: String) =
        "attendee_journey_status_${appInfoProvider.eventCode}_${listId}_$activityId"
}
