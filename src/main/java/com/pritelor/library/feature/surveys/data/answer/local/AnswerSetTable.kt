/*
 * The user database's answer set table: one row per survey answered about a set of objects (its
 * links, as a key), whether it was submitted and whether the surveys service has it.
 */
package com.pritelor.library.feature.surveys.data.answer.local

import com.pritelor.database.Table

object AnswerSetTable : Table {
    override val tableName = "survey_answer_set"
    const val ID = "id"
    const val SURVEY_ID = "survey_id"
    const val LINK_KEY = "link_key"
    const val SUBMITTED = "submitted"
    const val SYNCED = "synced"

    override fun createTableSql() =
        "CREATE TABLE IF NOT EXISTS $tableName ($ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "$SURVEY_ID TEXT NOT NULL, $LINK_KEY TEXT NOT NULL, " +
            "$SUBMITTED INTEGER NOT NULL DEFAULT 0, $SYNCED INTEGER NOT NULL DEFAULT 0, " +
            "UNIQUE ($SURVEY_ID, $LINK_KEY))"
}
