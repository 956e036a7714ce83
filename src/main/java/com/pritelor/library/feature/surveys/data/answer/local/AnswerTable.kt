/*
 * The user database's answer table: one answer per question of an answer set, its value as text;
 * deleted with its answer set.
 */
package com.pritelor.library.feature.surveys.data.answer.local

import com.pritelor.database.Table

object AnswerTable : Table {
    override val tableName = "survey_answer"
    const val ID = "id"
    const val ANSWER_SET_ID = "answer_set_id"
    const val SURVEY_ITEM_ID = "survey_item_id"
    const val VALUE = "value"

    override fun createTableSql() =
        "CREATE TABLE IF NOT EXISTS $tableName ($ID TEXT PRIMARY KEY, " +
            "$ANSWER_SET_ID INTEGER NOT NULL REFERENCES ${AnswerSetTable.tableName}(${AnswerSetTable.ID}) ON DELETE CASCADE, " +
            "$SURVEY_ITEM_ID TEXT NOT NULL, $VALUE TEXT, UNIQUE ($ANSWER_SET_ID, $SURVEY_ITEM_ID))"
}
