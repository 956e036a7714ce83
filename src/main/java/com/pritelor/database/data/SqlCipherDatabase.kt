/*
 * A Database whose handle is an open SQLCipher SQLiteDatabase.
 */
package com.pritelor.database.data

import net.zetetic.database.sqlcipher.SQLiteDatabase

class SqlCipherDatabase(private val database: SQLiteDatabase) : Database {
    override fun raw(): SQLiteDatabase = database
}
