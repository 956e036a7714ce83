/*
 * The attendee's favorites in the user database, per event (pid is the event code): sessions in
 * EventFavorites, venues in VenueFavorites, index entries in IndexFavorites.
 */
package com.pritelor.core.favorite

import android.content.ContentValues
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.xomodigital.azimov.model.userData.UserData
import net.zetetic.database.sqlcipher.SQLiteDatabase

open class FavoriteManager {

    private val eventCode: String
        get() = Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode ?: ""

    /** The serials of the [type] objects that are favorites. */
    open fun getFavorites(type: String): Set<Long> =
        UserData.getInstance().getdb().rawQuery(
            "SELECT serial FROM ${table(type)} WHERE pid = ? AND active <> 0", arrayOf(eventCode)
        ).use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getLong(0) else null }.toSet() }

    open fun isFavorite(type: String, serial: Long): Boolean = serial in getFavorites(type)

    open fun setFavorite(type: String, serial: Long, favorite: Boolean) {
        UserData.getInstance().getdb().insertWithOnConflict(table(type), null, ContentValues().apply {
            put("serial", serial)
            put("pid", eventCode)
            put("active", if (favorite) 1 else 0)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    private fun table(type: String) = when (type) {
        "venue" -> "VenueFavorites"
        "event_type" -> "IndexFavorites"
        else -> "EventFavorites"
    }
}
