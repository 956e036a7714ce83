/*
 * Stand-in for SQLCipher's net.zetetic.database.sqlcipher.SQLiteConnection: the connection that
 * SQLiteDatabaseHook callbacks get around keying, here running statements on the platform
 * database. SQLCipher-only pragmas (cipher_migrate) answer as SQLCipher does when nothing needs
 * migrating: "0".
 */
package net.zetetic.database.sqlcipher

import android.os.CancellationSignal
import android.database.sqlite.SQLiteDatabase as PlatformDatabase

class SQLiteConnection internal constructor(private val database: PlatformDatabase) {

    /** The first column of the first row of [sql]'s result, or null when it has none. */
    fun executeForString(sql: String, bindArgs: Array<out Any?>, cancellationSignal: CancellationSignal?): String? {
        if (sql.trim().startsWith("PRAGMA cipher", ignoreCase = true)) return "0"
        return database.rawQuery(sql, bindArgs.map { it?.toString() }.toTypedArray()).use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }
}
