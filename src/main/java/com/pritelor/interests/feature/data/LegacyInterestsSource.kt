/*
 * Interests as the legacy app keeps them: a session the attendee is interested in is one of
 * their favorite sessions (EventFavorites of the current event); a session whose data extension
 * "interest_status" is "locked" is Locked. Sessions come from the schedule database's event
 * table. Without a current event there are no interests.
 */
package com.pritelor.interests.feature.data

import android.content.Context
import com.pritelor.core.favorite.FavoriteManager
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.interests.DatabaseProvider
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Reads interests from two databases: first the current event's active favorite serials from the
 * user database, then the requested sessions from the schedule database, where a locked data
 * extension wins over a favorite. Saving only sets or clears the favorite, so any status but
 * Interested clears it.
 */
class LegacyInterestsSource(
    @Suppress("unused") private val context: Context,
    @Suppress("unused") private val databaseProvider: DatabaseProvider,
    private val favoriteManager: () -> FavoriteManager,
    private val appInfoProvider: AppInfoProvider,
    private val userDb: Observable<SQLiteDatabase>,
    private val scheduleDb: Observable<SQLiteDatabase>
) : InterestsSource {

    /**
     * Both databases come from blockingFirst, which holds the IO thread until each Observable
     * emits.
     */
    override suspend fun getInterests(serials: Collection<Long>): List<Interest> = withContext(Dispatchers.IO) {
        val eventCode = appInfoProvider.eventCode
        // Without an event code or serials there is nothing to match, so no query runs.
        if (eventCode == null || serials.isEmpty()) return@withContext emptyList()
        val args = serials.map { it.toString() }.toTypedArray()
        // One ? per serial: serials 3 and 7 give "?,?". The event code is put first among the
        // favorites arguments so that it binds to pid.
        val placeholders = serials.joinToString(",") { "?" }
        val favorites = userDb.blockingFirst().rawQuery(
            "SELECT serial FROM EventFavorites WHERE pid = ? AND active <> 0 AND serial IN ($placeholders)",
            arrayOf(eventCode, *args)
        ).use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toSet() }
        // Only serials found in the event table come back, so a favorite whose session is missing
        // yields no interest.
        scheduleDb.blockingFirst().rawQuery(
            "SELECT event.serial, event.original_serial, " +
                "(SELECT value FROM data_extensions WHERE table_name = 'event' AND serial_ref = event.serial AND key = 'interest_status') " +
                "FROM event WHERE event.serial IN ($placeholders)",
            args
        ).use { c ->
            generateSequence {
                if (!c.moveToNext()) return@generateSequence null
                val serial = c.getLong(0)
                val status = when {
                    // Kotlin's equals on a null string returns false, so sessions without the
                    // extension fall through to the favorite check.
                    c.getString(2).equals(InterestStatus.Locked.value, ignoreCase = true) -> InterestStatus.Locked
                    serial in favorites -> InterestStatus.Interested
                    else -> InterestStatus.NotInterested
                }
                // When a session has no original serial, its serial's text is used as the session
                // id sent to the backend.
                Interest(serial, c.getString(1) ?: serial.toString(), status)
            }.toList()
        }
    }

    override suspend fun save(interest: Interest) = withContext(Dispatchers.IO) {
        favoriteManager().setFavorite("event", interest.serial, interest.status == InterestStatus.Interested)
    }
}
