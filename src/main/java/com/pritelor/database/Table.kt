/*
 * A table that code creates in a database: its name and the statement that creates it (when it
 * does not exist yet).
 */
package com.pritelor.database

interface Table {
    val tableName: String

    fun createTableSql(): String
}
