/*
 * The user database's survey link table: the data objects (type and id) each survey is about;
 * deleted with its survey.
 */
package com.pritelor.library.feature.surveys.data.survey.local

import com.pritelor.database.Table

object LinkTable : Table {
    override val tableName = "survey_link"
    const val SURVEY_ID = "survey_id"
    const val OBJECT_TYPE = "object_type"
    const val OBJECT_ID = "object_id"

    override fun createTableSql() =
        "CREATE TABLE IF NOT EXISTS $tableName (" +
            "$SURVEY_ID TEXT NOT NULL REFERENCES ${SurveyTable.tableName}(${SurveyTable.ID}) ON DELETE CASCADE, " +
            "$OBJECT_TYPE TEXT NOT NULL, $OBJECT_ID TEXT NOT NULL)"
}
