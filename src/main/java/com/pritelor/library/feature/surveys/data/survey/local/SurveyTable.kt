/*
 * The user database's survey table: one row per survey (id, title).
 */
package com.pritelor.library.feature.surveys.data.survey.local

import com.pritelor.database.Table

object SurveyTable : Table {
    override val tableName = "survey"
    const val ID = "id"
    const val TITLE = "title"

    override fun createTableSql() =
        "CREATE TABLE IF NOT EXISTS $tableName ($ID TEXT PRIMARY KEY, $TITLE TEXT NOT NULL)"
}
