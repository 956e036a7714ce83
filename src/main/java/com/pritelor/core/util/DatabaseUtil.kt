/*
 * Helpers for running SqlQuery statements on SQLCipher databases and for closing handles quietly.
 */
package com.pritelor.core.util

import android.database.Cursor
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.util.SqlQuery
import java.io.Closeable
import net.zetetic.database.sqlcipher.SQLiteDatabase

/** Runs [query] with its bound arguments. */
fun SQLiteDatabase.query(query: SqlQuery): Cursor = rawQuery(query.sql, query.args)

/**
 * Runs [query] on [database] and hands the cursor to [block], closing it after; a failing query
 * or block is logged and gives [fallback]'s value instead.
 */
fun <T> queryWithExceptionHandling(
    database: SQLiteDatabase,
    query: SqlQuery,
    fallback: () -> T,
    block: (Cursor) -> T
): T = try {
    database.query(query).use(block)
} catch (e: Exception) {
    Log.w("queryWithExceptionHandling", "Query failed: ${query.sql}", e)
    fallback()
}

/** Closes this handle, ignoring a failure to close it. */
fun Closeable?.safeClose() {
    try {
        this?.close()
    } catch (e: Exception) {
        Log.w("safeClose", "Close failed", e)
    }
}
