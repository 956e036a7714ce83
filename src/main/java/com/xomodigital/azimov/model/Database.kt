/*
 * The current event's database (the schedule download) as the data objects and older screens
 * read it: getDB() is null while no event data is installed.
 */
package com.xomodigital.azimov.model

import android.database.Cursor
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.xomodigital.azimov.util.SqlQuery
import net.zetetic.database.sqlcipher.SQLiteDatabase

class Database private constructor(private val db: SQLiteDatabase) {

    val isOpen: Boolean get() = db.isOpen

    /** Runs [query] with its bound arguments. */
    fun query(query: SqlQuery): Cursor = db.rawQuery(query.sql, query.args)

    /** Runs [sql] with [args] for its ? placeholders. */
    fun rawQuery(sql: String, args: Array<String>?): Cursor = db.rawQuery(sql, args)

    companion object {
        @JvmStatic
        fun getDB(): Database? =
            (Product.getInstance().getAppComponent(DatabaseComponent::class.java)
                .scheduleDatabaseUseCase().currentDatabase()?.raw() as? SQLiteDatabase)
                ?.takeIf { it.isOpen }
                ?.let { Database(it) }
    }
}
