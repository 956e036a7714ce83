/*
 * Builds the free-text search over data objects: the extra columns, joins and conditions for
 * sessions, the LIKE match every word must pass (name, subtitle or description), a relevance
 * count of the words found in the name, and the statement that puts them together. Words are
 * bound as ? arguments (getSQLParams), in the order their placeholders appear.
 */
package com.xomodigital.azimov.model

object Search {

    private val SESSION_COLUMNS = listOf(
        "event.serial", "event.name", "event.time_start", "event.time_stop", "venue.name",
        "event.subtitle", "event.picture_url", "event.details_display_type",
        "event.event_categories", "event.venue_categories", "event.venue"
    )

    /** The session columns a search row carries (the schedule's session row layout). */
    @JvmStatic
    fun getExtraSelectEvent(allowedExists: Boolean): String = SESSION_COLUMNS.joinToString(", ")

    /** Joins the session's venue; [parentTable] is unused for sessions. */
    @JvmStatic
    fun getExtraJoinEvent(parentTable: String?, allowedExists: Boolean): String =
        " LEFT JOIN venue ON event.venue = venue.serial"

    /**
     * Leaves out sessions to be announced and, when [includedTypes] is not empty, sessions of
     * other details display types.
     */
    @JvmStatic
    fun getExtraWhereEvent(parentTable: String?, includedTypes: Array<String>, allowedExists: Boolean): String {
        val types = if (includedTypes.isEmpty()) "" else
            " AND event.details_display_type IN (" + includedTypes.joinToString { "'" + it.replace("'", "''") + "'" } + ")"
        return "COALESCE(event.is_tba, 0) != 1$types"
    }

    /** Every word must be in the name, subtitle or description: three placeholders per word. */
    @JvmStatic
    fun getQueryLike(words: Array<String>): String = words.joinToString(" AND ") {
        "(event.name LIKE ? OR event.subtitle LIKE ? OR event.description LIKE ?)"
    }

    /** The number of words found in the name: one placeholder per word. */
    @JvmStatic
    fun getQueryOr(words: Array<String>): String =
        words.joinToString(" + ") { "(event.name LIKE ?)" }.ifEmpty { "0" }

    /** The arguments for getSQLString's placeholders: the relevance words, then the LIKE words. */
    @JvmStatic
    fun getSQLParams(searchStr: String): List<String> {
        val words = searchStr.split(" ").dropLastWhile { it.isEmpty() }.map { "%$it%" }
        return words + words.flatMap { listOf(it, it, it) }
    }

    /**
     * SELECT [cols] (ending in a comma when not empty) and the relevance, FROM [table] with [join],
     * WHERE [where] (and [extraWhere]) AND the word match, then [groupBy], most relevant first.
     */
    @JvmStatic
    fun getSQLString(
        table: String,
        cols: String,
        join: String,
        where: String,
        extraWhere: String,
        likeSql: String,
        orSql: String,
        groupBy: String
    ): String {
        val match = if (likeSql.isEmpty()) "" else " AND ($likeSql)"
        return "SELECT $cols ($orSql) AS relevance FROM $table $join WHERE $where $extraWhere$match" +
            "$groupBy ORDER BY relevance DESC, $table.name"
    }
}
