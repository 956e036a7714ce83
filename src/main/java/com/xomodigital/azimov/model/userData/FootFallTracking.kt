/*
 * One beacon sighting kept in the user database (FootFallTracking table): the event it was made
 * in, the beacon and the venue it marks, the beacon's position (lat, long) and floor level, the
 * signal strength (rssi) and when (ISO 8601 UTC text, read as milliseconds).
 */
package com.xomodigital.azimov.model.userData

import android.database.Cursor
import com.xomodigital.azimov.util.DateUtil
import net.zetetic.database.sqlcipher.SQLiteDatabase

class FootFallTracking(cursor: Cursor) {

    val pid: String? = cursor.getString(cursor.getColumnIndexOrThrow("pid"))
    val beacon: String? = cursor.getString(cursor.getColumnIndexOrThrow("beacon"))
    val venue: Long = cursor.getLong(cursor.getColumnIndexOrThrow("venue"))
    val lat: Double = cursor.getDouble(cursor.getColumnIndexOrThrow("lat"))
    val long: Double = cursor.getDouble(cursor.getColumnIndexOrThrow("long"))
    /** The floor level, null when the beacon's level is unknown. */
    val level: Int? = cursor.getColumnIndexOrThrow("level").let { if (cursor.isNull(it)) null else cursor.getInt(it) }
    val rssi: Int = cursor.getInt(cursor.getColumnIndexOrThrow("rssi"))
    val timestamp: Long =
        DateUtil.datetimeFromIso8601(cursor.getString(cursor.getColumnIndexOrThrow("timestamp")))?.time ?: 0L

    override fun toString(): String = "FootFallTracking(pid=$pid, beacon=$beacon, venue=$venue, lat=$lat, long=$long, level=$level, rssi=$rssi, timestamp=$timestamp)"

    companion object {
        /** The database the sightings are kept in. */
        @JvmStatic
        fun getDb(): SQLiteDatabase = UserData.getInstance().getdb()

        @JvmStatic
        fun getProjection(): Array<String> = arrayOf("pid", "beacon", "venue", "lat", "long", "level", "rssi", "timestamp")
    }
}
