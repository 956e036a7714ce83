/*
 * The current event's copy of one downloaded database (the schedule or the attendee list): where
 * it lives, opening it, and installing a download into it. A database is opened only once its
 * data is installed: before that, currentDatabase() is null. Opening applies the bundled schema
 * (CREATE TABLE IF NOT EXISTS statements from a raw resource), so every table the app queries
 * exists. Installing takes either a SQLite file or a SQL text (a diff is SQL run on the held copy),
 * then tells the Model's listeners.
 */
package com.pritelor.database.domain

import android.content.Context
import androidx.annotation.RawRes
import com.pritelor.database.data.Database
import com.pritelor.database.data.SqlCipherDatabase
import com.xomodigital.azimov.model.Model
import com.xomodigital.azimov.util.Log
import java.io.File
import net.zetetic.database.sqlcipher.SQLiteDatabase

open class DatabaseUseCase(
    private val context: Context,
    /** The database's name, e.g. "schedule": files are <name>_<event code>.db. */
    val name: String,
    @RawRes private val schema: Int,
    private val eventCode: () -> String?,
    /** The password the database opens with. */
    val password: () -> String? = { null }
) {
    private var open: Pair<File, SqlCipherDatabase>? = null

    /** The file that holds the current event's copy. */
    fun databaseFile(): File = context.getDatabasePath("${name}_${eventCode() ?: "default"}.db")

    /** The current event's database, opened; null while none has been installed. */
    @Synchronized
    open fun currentDatabase(): Database? {
        val file = databaseFile()
        open?.let { (openFile, database) ->
            if (openFile == file && database.raw().isOpen) return database
            database.raw().close()
            open = null
        }
        if (!file.exists()) return null
        return try {
            val db = SQLiteDatabase.openOrCreateDatabase(file.path, password())
            runCatching { applySchema(db) }.onFailure { db.close() }.getOrThrow()
            SqlCipherDatabase(db).also { open = file to it }
        } catch (e: RuntimeException) {
            Log.e(TAG, "Could not open ${file.path}", e)
            null
        }
    }

    /**
     * Installs [source] as the current event's database: a SQLite file replaces it, a SQL text is
     * run on a fresh one. Listeners of the Model then hear of the update.
     */
    @Synchronized
    open fun install(source: File) {
        val target = databaseFile()
        open?.second?.raw()?.close()
        open = null
        target.parentFile?.mkdirs()
        listOf(target, File(target.path + "-journal"), File(target.path + "-wal"), File(target.path + "-shm"))
            .forEach { it.delete() }
        if (isSqliteFile(source)) {
            source.copyTo(target, overwrite = true)
        } else {
            SQLiteDatabase.openOrCreateDatabase(target.path, password()).use { db ->
                applySchema(db)
                runScript(db, source.readText())
            }
        }
        Model.databaseUpdateComplete()
    }

    /** Runs the SQL statements of a diff download [source] on the current event's database. */
    @Synchronized
    open fun applyDiff(source: File) {
        val db = currentDatabase()?.raw() as? SQLiteDatabase ?: return install(source)
        db.beginTransaction()
        try {
            runScript(db, source.readText())
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        Model.databaseUpdateComplete()
    }

    private fun applySchema(db: SQLiteDatabase) {
        val text = context.resources.openRawResource(schema).bufferedReader().use { it.readText() }
        runScript(db, text)
    }

    private fun isSqliteFile(file: File): Boolean =
        file.inputStream().use { input ->
            val header = ByteArray(SQLITE_HEADER.size)
            input.read(header) == header.size && header.contentEquals(SQLITE_HEADER)
        }

    companion object {
        private const val TAG = "DatabaseUseCase"
        private val SQLITE_HEADER = "SQLite format 3\u0000".toByteArray(Charsets.US_ASCII)

        /** Runs each statement of a SQL script (statements end with ';' at a line's end). */
        @JvmStatic
        fun runScript(db: SQLiteDatabase, script: String) {
            script.lines()
                .filterNot { it.trim().startsWith("--") }
                .joinToString("\n")
                .split(Regex(";\\s*(\\n|$)"))
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .forEach { db.execSQL(it) }
        }
    }
}
