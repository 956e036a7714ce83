/*
 * Running an SqlQuery on a database and walking a cursor's rows as a sequence (the cursor itself,
 * moved to each row in turn).
 */
package com.pritelor.core.util

import android.database.Cursor
import com.xomodigital.azimov.util.SqlQuery
import net.zetetic.database.sqlcipher.SQLiteDatabase

fun query(database: SQLiteDatabase, query: SqlQuery): Cursor = database.query(query)

fun Cursor.generateSequence(): Sequence<Cursor> = generateSequence { if (moveToNext()) this else null }
