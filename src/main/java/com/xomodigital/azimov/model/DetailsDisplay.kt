/*
 * The details display: which sections a data object's details page shows, from the event
 * database's details_display rows for its details display type (style, title, tab, options, in
 * sort order). The built-in styles are drawn by the section factory itself; other styles come
 * from the section providers that modules and the details screen register.
 */
package com.xomodigital.azimov.model

import android.database.Cursor
import com.xomodigital.azimov.util.SqlQuery

object DetailsDisplay {

    /** A style name as the details screen reads it. */
    data class DisplayStyle(val style: String) {
        /** The built-in style of this name, null when a provider draws it. */
        val builtIn: EStyle? get() = EStyle.of(style)
    }

    /** The styles the section factory draws itself. */
    enum class EStyle(val style: String) {
        HEADER("header"),
        TEXT("text"),
        DESCRIPTION("description"),
        LINK("link");

        companion object {
            fun of(style: String): EStyle? = entries.firstOrNull { it.style == style }

            /** Every built-in style name, in a new list a caller may add to. */
            @JvmStatic
            fun getAllStyles(): MutableList<String> = entries.map { it.style }.toMutableList()
        }
    }

    /**
     * The details_display rows of [displayType] in sort order, or null without an event
     * database.
     */
    fun sections(displayType: String): Cursor? {
        val db = Database.getDB() ?: return null
        return db.query(
            SqlQuery.Builder().setTables("details_display")
                .appendWhere("display_type = ?", displayType)
                .orderBy("sort_order, serial")
                .build()
        )
    }
}
