/*
 * Names SQLite's built-in schema table and its qualified table-name column.
 */
package com.pritelor.accessrestriction.data

object SQLiteMasterTable {
    const val TABLE_NAME = "sqlite_master"

    object Columns {
        const val TBL_NAME = "$TABLE_NAME.tbl_name"
    }
}
