/*
 * A row of the event database that a screen shows: its type (the table it lives in, e.g. "event",
 * "venue") and serial. Its columns are read from that row when first asked for; a row that is
 * missing reads as empty.
 */
package com.xomodigital.azimov.model

import com.xomodigital.azimov.util.SqlQuery

open class DataObject(open val type: String, open val serial: Long) {

    private val row: Map<String, String?> by lazy { loadRow() }

    /** The column's text, null when the row or column is missing or empty. */
    protected fun getString(column: String): String? = row[column]

    protected fun getLong(column: String): Long = row[column]?.toLongOrNull() ?: 0L

    /** The text of [column], null when the row or column is missing or empty. */
    fun value(column: String): String? = getString(column)

    /** Whether the object's row is in the event database. */
    open fun exists(): Boolean = row.isNotEmpty()

    /** The object's name (its name column), "" when it has none. */
    open fun name(): String = getString("name") ?: ""

    /** The serial of the object as the event's source system names it. */
    open fun original_serial(): String? = getString("original_serial")

    /** The details-display type the object is shown with (e.g. "session"), if it has one. */
    open fun getDetailsDisplayType(): String? = getString("details_display_type")

    val detailsDisplayType: String?
        @JvmName("detailsDisplayTypeValue") get() = getDetailsDisplayType()

    fun isType(type: String): Boolean = this.type == type

    private fun loadRow(): Map<String, String?> {
        val db = Database.getDB() ?: return emptyMap()
        val query = SqlQuery.Builder().setTables(type).appendWhere("serial = ?", serial).limit(1).build()
        return try {
            db.query(query).use { cursor ->
                if (!cursor.moveToFirst()) return emptyMap()
                cursor.columnNames.withIndex().associate { (index, column) ->
                    column to if (cursor.isNull(index)) null else cursor.getString(index)
                }
            }
        } catch (e: android.database.SQLException) {
            emptyMap()
        }
    }

    override fun toString(): String = "$type/$serial"
}
