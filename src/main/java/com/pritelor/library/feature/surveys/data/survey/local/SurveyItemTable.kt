/*
 * The user database's survey question table: each question of a survey in order, kept as the
 * JSON that SurveyItemTransformer reads; deleted with its survey.
 */
package com.pritelor.library.feature.surveys.data.survey.local

import com.pritelor.database.Table

object SurveyItemTable : Table {
    override val tableName = "survey_item"
    const val SURVEY_ID = "survey_id"
    const val ID = "id"
    const val POSITION = "position"
    const val DATA = "data"

    override fun createTableSql() =
        "CREATE TABLE IF NOT EXISTS $tableName (" +
            "$SURVEY_ID TEXT NOT NULL REFERENCES ${SurveyTable.tableName}(${SurveyTable.ID}) ON DELETE CASCADE, " +
            "$ID TEXT NOT NULL, $POSITION INTEGER NOT NULL, $DATA TEXT NOT NULL, " +
            "PRIMARY KEY ($SURVEY_ID, $ID))"
}
