/*
 * Reads recommended entities (id, name, subtitle, picture) of one table, the subtype, whose serials
 * are in a comma-separated list, from each database the schedule source emits; a closed database
 * or a failed read gives an empty list.
 */
package com.pritelor.library.feature.schedule.data.local

import com.pritelor.library.feature.schedule.api.data.model.Entity
import com.pritelor.library.feature.schedule.util.generateSequence
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.functions.Function
import net.zetetic.database.sqlcipher.SQLiteDatabase

class RecommendedEntitiesMapper(
    private val serials: String,
    private val subtype: String
) : Function<SQLiteDatabase, List<Entity>> {

    override fun apply(database: SQLiteDatabase): List<Entity> {
        if (!database.isOpen) return emptyList()
        val table = "\"" + subtype.replace("\"", "\"\"") + "\""
        return try {
            database.rawQuery(
                "SELECT serial, name, subtitle, picture_url FROM $table WHERE serial IN ($serials)",
                null
            ).use { cursor ->
                cursor.generateSequence().map {
                    Entity(it.getString(0), it.getString(1), it.getString(2), it.getString(3), subtype)
                }.toList()
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
            emptyList()
        }
    }

    private companion object {
        const val TAG = "RecommendedEntities"
    }
}
