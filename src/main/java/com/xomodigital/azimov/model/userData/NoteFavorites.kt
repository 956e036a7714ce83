/*
 * The attendee's notes in the user database (Notes table): which objects of a type carry an
 * active note in the current event.
 */
package com.xomodigital.azimov.model.userData

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product

object NoteFavorites {

    /** The serials of the [type] objects with an active note in the current event, comma-separated. */
    @JvmStatic
    fun getActiveNotesSerialCSV(type: String): String {
        val eventCode = Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode ?: ""
        return UserData.getInstance().getdb().rawQuery(
            "SELECT serial FROM Notes WHERE type = ? AND pid = ? AND active <> 0 ORDER BY serial",
            arrayOf(type, eventCode)
        ).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getLong(0) else null }.joinToString(",")
        }
    }
}
