/*
 * Stand-in for SQLCipher's net.zetetic.database.sqlcipher.SQLiteDatabase (sqlcipher-android),
 * whose native library runs only on Android devices: the same calls, handed on to the platform's
 * android.database.sqlite.SQLiteDatabase, which Robolectric runs on the JVM. Passwords are
 * accepted and not used: databases are plain SQLite files.
 */
package net.zetetic.database.sqlcipher

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import java.io.Closeable
import android.database.sqlite.SQLiteDatabase as PlatformDatabase

class SQLiteDatabase internal constructor(private val delegate: PlatformDatabase) : Closeable {

    val isOpen: Boolean get() = delegate.isOpen

    val isReadOnly: Boolean get() = delegate.isReadOnly

    val path: String get() = delegate.path

    var version: Int
        get() = delegate.version
        set(value) {
            delegate.version = value
        }

    fun execSQL(sql: String) = delegate.execSQL(sql)

    fun execSQL(sql: String, bindArgs: Array<out Any?>) = delegate.execSQL(sql, bindArgs)

    fun rawQuery(sql: String, selectionArgs: Array<out String?>?): Cursor =
        delegate.rawQuery(sql, selectionArgs?.map { it }?.toTypedArray())

    /** Runs [sql] with no arguments (as SupportSQLiteDatabase.query(String) does). */
    fun query(sql: String): Cursor = delegate.rawQuery(sql, null)

    /**
     * Each bind argument is turned into a string with toString here, and null stays null.
     * SQLCipher instead binds numbers, blobs and text by their own types.
     */
    fun query(sql: String, bindArgs: Array<out Any?>): Cursor =
        delegate.rawQuery(sql, bindArgs.map { it?.toString() }.toTypedArray())

    fun query(
        table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
        groupBy: String?, having: String?, orderBy: String?
    ): Cursor = delegate.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)

    fun query(
        table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
        groupBy: String?, having: String?, orderBy: String?, limit: String?
    ): Cursor = delegate.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)

    fun query(
        distinct: Boolean, table: String, columns: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, groupBy: String?, having: String?, orderBy: String?, limit: String?
    ): Cursor = delegate.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)

    fun insert(table: String, nullColumnHack: String?, values: ContentValues): Long =
        delegate.insert(table, nullColumnHack, values)

    fun insertOrThrow(table: String, nullColumnHack: String?, values: ContentValues): Long =
        delegate.insertOrThrow(table, nullColumnHack, values)

    fun insertWithOnConflict(table: String, nullColumnHack: String?, values: ContentValues, conflictAlgorithm: Int): Long =
        delegate.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm)

    fun replace(table: String, nullColumnHack: String?, values: ContentValues): Long =
        delegate.replace(table, nullColumnHack, values)

    fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Int =
        delegate.update(table, values, whereClause, whereArgs)

    fun updateWithOnConflict(
        table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?, conflictAlgorithm: Int
    ): Int = delegate.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm)

    fun delete(table: String, whereClause: String?, whereArgs: Array<String>?): Int =
        delegate.delete(table, whereClause, whereArgs)

    fun compileStatement(sql: String): SQLiteStatement = delegate.compileStatement(sql)

    fun beginTransaction() = delegate.beginTransaction()

    fun beginTransactionNonExclusive() = delegate.beginTransactionNonExclusive()

    fun setTransactionSuccessful() = delegate.setTransactionSuccessful()

    fun endTransaction() = delegate.endTransaction()

    fun inTransaction(): Boolean = delegate.inTransaction()

    override fun close() = delegate.close()

    companion object {
        const val CONFLICT_NONE = PlatformDatabase.CONFLICT_NONE
        const val CONFLICT_ROLLBACK = PlatformDatabase.CONFLICT_ROLLBACK
        const val CONFLICT_ABORT = PlatformDatabase.CONFLICT_ABORT
        const val CONFLICT_FAIL = PlatformDatabase.CONFLICT_FAIL
        const val CONFLICT_IGNORE = PlatformDatabase.CONFLICT_IGNORE
        const val CONFLICT_REPLACE = PlatformDatabase.CONFLICT_REPLACE

        /**
         * Opens (creating it if needed) the database at [path]; the [hook] runs around keying as
         * SQLCipher would.
         */
        @JvmStatic
        @JvmOverloads
        fun openOrCreateDatabase(
            path: String,
            password: String?,
            factory: Any? = null,
            hook: SQLiteDatabaseHook? = null
        ): SQLiteDatabase {
            // The factory argument is ignored here, and the platform database always opens with no
            // cursor factory, unlike SQLCipher, which uses a given factory to create cursors.
            val platform = PlatformDatabase.openOrCreateDatabase(path, null)
            val connection = SQLiteConnection(platform)
            hook?.preKey(connection)
            hook?.postKey(connection)
            return SQLiteDatabase(platform)
        }

        /** Wraps a platform database opened by the helper. */
        internal fun wrap(platform: PlatformDatabase) = SQLiteDatabase(platform)
    }
}
