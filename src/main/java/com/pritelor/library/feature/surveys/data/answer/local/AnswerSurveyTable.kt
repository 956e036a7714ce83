/*
 * The user database's table of the objects (type and id) an answer set is about; deleted with its
 * answer set.
 */
package com.pritelor.library.feature.surveys.data.answer.local

import com.pritelor.database.Table

object AnswerSurveyTable : Table {
    override val tableName = "survey_answer_link"
    const val ANSWER_SET_ID = "answer_set_id"
    const val OBJECT_TYPE = "object_type"
    const val OBJECT_ID = "object_id"

    override fun createTableSql() =
        "CREATE TABLE IF NOT EXISTS $tableName (" +
            "$ANSWER_SET_ID INTEGER NOT NULL REFERENCES ${AnswerSetTable.tableName}(${AnswerSetTable.ID}) ON DELETE CASCADE, " +
            "$OBJECT_TYPE TEXT NOT NULL, $OBJECT_ID TEXT NOT NULL)"
}
