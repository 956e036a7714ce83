/*
 * Opens a meeting's detail screen from its original serial. On the disk thread it finds the
 * meeting row whose original_id matches and builds a navigation URI from that row's _id. It then
 * posts a replace request on the bus, or only logs a warning when no row matches.
 */
package com.pritelor.library.feature.meetings.util

import android.net.Uri
import com.pritelor.core.util.query
import com.xomodigital.azimov.model.Meeting
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.pojo.info.ReplaceInfo
import com.xomodigital.azimov.services.ThreadManager
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.util.SqlQuery
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Legacy interop: looks up meetings by their original serial and opens them as legacy data objects
 */
internal object LegacyMeetingUtils {

    const val TAG = "LegacyMeetingUtils"

    fun openMeetingDetailsFromOriginalSerial(originalSerial: String) {
        // The database query inside meetingUri runs on ThreadManager.disk(), and the post is made
        // from there too.
        ThreadManager.disk().run {
            val meetingUri = meetingUri(originalSerial)
            if (meetingUri != null) {
                BusProvider.post(ReplaceInfo(Nav(meetingUri)))
            } else Log.w(TAG, "No meeting row found for original serial: $originalSerial")
        }
    }

    /**
     * Returns null when no row matches; with several matches only the first cursor row is used.
     */
    fun meetingUri(originalSerial: String): Uri? {
        val query = SqlQuery.Builder()
            .setTables("meeting")
            .setProjection(arrayOf("meeting._id"))
            .appendWhere("original_id = ?", originalSerial)
            .build()
        val database: SQLiteDatabase = UserData.getInstance().getdb()
        // use closes the cursor on both paths; the inner return leaves meetingUri directly from
        // inside the inline lambda.
        return database.query(query).use { cursor ->
            val id = if (cursor.moveToNext()) cursor.getLong(0) else null
            return if (id != null) {
                val meeting = Meeting(id)
                Nav(meeting).toUri()
            } else null
        }
    }

}
