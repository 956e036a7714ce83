/*
 * A downloaded database that the app opened: raw() is the handle queries run on (a SQLCipher
 * SQLiteDatabase) and Version names which download it holds.
 */
package com.pritelor.database.data

interface Database {
    fun raw(): Any

    /** The version of a database download, as its service names it. */
    interface Version
}
