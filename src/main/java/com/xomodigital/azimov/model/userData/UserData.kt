/*
 * The user database: what the attendee keeps on this device across events (favorites, notes,
 * roles, footfall tracking, access, and the tables features create in it). It opens on first use
 * with the bundled schema (res/raw/user_schema.sql) applied; features add tables with createTable.
 * There is one instance per running application; once its database is closed, callers find it
 * closed.
 */
package com.xomodigital.azimov.model.userData

import android.content.Context
import com.pritelor.database.Table
import com.pritelor.database.domain.DatabaseUseCase
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.R
import net.zetetic.database.sqlcipher.SQLiteDatabase

class UserData private constructor(private val context: Context) {

    /** The open user database. */
    val db: SQLiteDatabase = context.getDatabasePath(DB_NAME).let { file ->
        file.parentFile?.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file.path, null).also { db ->
            val schema = context.resources.openRawResource(R.raw.user_schema).bufferedReader().use { it.readText() }
            DatabaseUseCase.runScript(db, schema)
        }
    }

    fun getdb(): SQLiteDatabase = db

    /** Creates [table] in the user database unless it exists. */
    fun createTable(table: Table) = db.execSQL(table.createTableSql())

    companion object {
        private const val DB_NAME = "user.db"

        @Volatile
        private var instance: UserData? = null

        @JvmStatic
        fun getInstance(): UserData = synchronized(this) {
            val context = Controller.getContext()
            instance?.takeIf { it.context === context } ?: UserData(context).also { instance = it }
        }
    }
}
