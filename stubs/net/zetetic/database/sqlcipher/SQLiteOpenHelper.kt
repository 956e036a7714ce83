/*
 * Stand-in for SQLCipher's net.zetetic.database.sqlcipher.SQLiteOpenHelper: creates, upgrades
 * and opens a database by version like the platform helper, to which it hands on (the password is
 * accepted and not used). The hook's preKey and postKey run each time a connection is configured,
 * where SQLCipher would apply the key. Without an error handler, a file that isn't a database is
 * reported to the caller (an SQLiteException), as SQLCipher does, instead of being deleted; other
 * corruption goes to the platform's default handler.
 */
package net.zetetic.database.sqlcipher

import android.content.Context
import android.database.DatabaseErrorHandler
import android.database.DefaultDatabaseErrorHandler
import android.database.sqlite.SQLiteException
import java.io.File
import android.database.sqlite.SQLiteDatabase as PlatformDatabase
import android.database.sqlite.SQLiteOpenHelper as PlatformHelper

abstract class SQLiteOpenHelper(
    context: Context,
    name: String?,
    password: String?,
    factory: Any?,
    version: Int,
    minimumSupportedVersion: Int,
    errorHandler: DatabaseErrorHandler?,
    private val databaseHook: SQLiteDatabaseHook?,
    enableWriteAheadLogging: Boolean
) {
    private var wrapped: SQLiteDatabase? = null
    private var wrappedPlatform: PlatformDatabase? = null

    private val notADatabaseHandler = DatabaseErrorHandler { db ->
        val header = File(db.path).takeIf { it.length() > 0 }?.inputStream()?.use { String(it.readNBytes(16), Charsets.ISO_8859_1) }
        if (header != null && header != "SQLite format 3\u0000") throw SQLiteException("file is not a database: ${db.path}")
        DefaultDatabaseErrorHandler().onCorruption(db)
    }

    private val helper = object : PlatformHelper(context, name, null, version, errorHandler ?: notADatabaseHandler) {
        override fun onConfigure(db: PlatformDatabase) {
            val connection = SQLiteConnection(db)
            databaseHook?.preKey(connection)
            databaseHook?.postKey(connection)
            this@SQLiteOpenHelper.onConfigure(wrap(db))
        }

        override fun onCreate(db: PlatformDatabase) = this@SQLiteOpenHelper.onCreate(wrap(db))

        override fun onUpgrade(db: PlatformDatabase, oldVersion: Int, newVersion: Int) =
            this@SQLiteOpenHelper.onUpgrade(wrap(db), oldVersion, newVersion)

        override fun onDowngrade(db: PlatformDatabase, oldVersion: Int, newVersion: Int) =
            this@SQLiteOpenHelper.onDowngrade(wrap(db), oldVersion, newVersion)

        override fun onOpen(db: PlatformDatabase) = this@SQLiteOpenHelper.onOpen(wrap(db))
    }.apply { setWriteAheadLoggingEnabled(enableWriteAheadLogging) }

    @Synchronized
    private fun wrap(db: PlatformDatabase): SQLiteDatabase {
        if (wrappedPlatform !== db) {
            wrapped = SQLiteDatabase.wrap(db)
            wrappedPlatform = db
        }
        return wrapped!!
    }

    val writableDatabase: SQLiteDatabase get() = wrap(helper.writableDatabase)

    val readableDatabase: SQLiteDatabase get() = wrap(helper.readableDatabase)

    val databaseName: String? get() = helper.databaseName

    open fun onConfigure(db: SQLiteDatabase) {}

    abstract fun onCreate(db: SQLiteDatabase)

    abstract fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)

    open fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        throw android.database.sqlite.SQLiteException("Can't downgrade database from version $oldVersion to $newVersion")
    }

    open fun onOpen(db: SQLiteDatabase) {}

    @Synchronized
    open fun close() {
        helper.close()
        wrapped = null
        wrappedPlatform = null
    }
}
