/*
 * Surveys kept in the user database (survey, survey_item and survey_link tables). Every call works
 * on the latest database handle the observable holds, on the subscriber's thread. replaceAll
 * swaps the stored surveys for a new set in one transaction.
 */
package com.pritelor.library.feature.surveys.data.survey.local

import com.pritelor.library.feature.surveys.data.survey.Link
import com.pritelor.library.feature.surveys.data.survey.Survey
import com.pritelor.library.feature.surveys.data.survey.SurveyItem
import com.pritelor.library.feature.surveys.data.survey.SurveyItemTransformer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.json.JSONObject

/**
 * Stores surveys with their ordered questions and linked objects in the user database and reads
 * them back for DefaultSurveyRepository. replaceAll clears the survey table and writes every
 * survey in one transaction, keeping each question as its SurveyItemTransformer JSON and its index
 * as position. getSurveys finds the ids of surveys linked to any of the given objects, then builds
 * each survey with readSurvey from its three tables.
 */
open class LocalDataSource(
    private val database: Observable<SQLiteDatabase>,
    private val transformer: SurveyItemTransformer,
) {
    /**
     * Takes the first handle the observable emits at each subscription.
     */
    private fun db(): Single<SQLiteDatabase> = database.firstOrError()

    /** The surveys about any of [links], in the order they were stored. */
    open fun getSurveys(links: List<Link>): Single<List<Survey>> = db().map { db ->
        if (links.isEmpty()) return@map emptyList()
        // Each link adds one bracketed pair of placeholders, joined by OR. An empty list returns
        // before this point, since it would leave nothing after WHERE.
        val where = links.joinToString(" OR ") {
            "(l.${LinkTable.OBJECT_TYPE} = ? AND l.${LinkTable.OBJECT_ID} = ?)"
        }
        // Type and id alternate in the order of the placeholders: [Link("event","E"),
        // Link("session","12")] gives event, E, session, 12.
        val args = links.flatMap { listOf(it.type, it.id) }.toTypedArray()
        val ids = mutableListOf<String>()
        // DISTINCT reduces a survey linked to two of the given objects to one id, and rowid order
        // is the order in which replaceAll inserted the surveys.
        db.rawQuery(
            "SELECT DISTINCT s.${SurveyTable.ID} FROM ${SurveyTable.tableName} s " +
                "JOIN ${LinkTable.tableName} l ON l.${LinkTable.SURVEY_ID} = s.${SurveyTable.ID} " +
                "WHERE $where ORDER BY s.rowid",
            args
        ).use { cursor -> while (cursor.moveToNext()) ids.add(cursor.getString(0)) }
        // A survey whose row is not found reads as null and is dropped.
        ids.mapNotNull { readSurvey(db, it) }
    }

    open fun replaceAll(surveys: List<Survey>): Completable = db().flatMapCompletable { db ->
        Completable.fromAction {
            db.beginTransaction()
            try {
                // Only the survey table is cleared here. Any exception before
                // setTransactionSuccessful rolls back the delete together with the inserts, so the
                // old surveys stay.
                db.execSQL("DELETE FROM ${SurveyTable.tableName}")
                surveys.forEach { insert(db, it) }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    private fun insert(db: SQLiteDatabase, survey: Survey) {
        db.execSQL(
            "INSERT INTO ${SurveyTable.tableName} (${SurveyTable.ID}, ${SurveyTable.TITLE}) VALUES (?, ?)",
            arrayOf<Any?>(survey.id, survey.title)
        )
        // The list index is stored as position, which readSurvey orders by to give the questions
        // back in the same order.
        survey.items.forEachIndexed { position, item ->
            db.execSQL(
                "INSERT INTO ${SurveyItemTable.tableName} (${SurveyItemTable.SURVEY_ID}, ${SurveyItemTable.ID}, " +
                    "${SurveyItemTable.POSITION}, ${SurveyItemTable.DATA}) VALUES (?, ?, ?, ?)",
                arrayOf<Any?>(survey.id, item.id, position, transformer.toJson(item).toString())
            )
        }
        survey.links.forEach {
            db.execSQL(
                "INSERT INTO ${LinkTable.tableName} (${LinkTable.SURVEY_ID}, ${LinkTable.OBJECT_TYPE}, " +
                    "${LinkTable.OBJECT_ID}) VALUES (?, ?, ?)",
                arrayOf<Any?>(survey.id, it.type, it.id)
            )
        }
    }

    private fun readSurvey(db: SQLiteDatabase, id: String): Survey? {
        val title = db.rawQuery(
            "SELECT ${SurveyTable.TITLE} FROM ${SurveyTable.tableName} WHERE ${SurveyTable.ID} = ?",
            arrayOf(id)
        ).use { if (it.moveToFirst()) it.getString(0) else null } ?: return null
        val items = db.rawQuery(
            "SELECT ${SurveyItemTable.DATA} FROM ${SurveyItemTable.tableName} " +
                "WHERE ${SurveyItemTable.SURVEY_ID} = ? ORDER BY ${SurveyItemTable.POSITION}",
            arrayOf(id)
        ).use { cursor ->
            val list = mutableListOf<SurveyItem>()
            // Each question is rebuilt from its stored JSON; a malformed row throws and fails the
            // whole getSurveys call.
            while (cursor.moveToNext()) list.add(transformer.fromJson(JSONObject(cursor.getString(0))))
            list
        }
        val links = db.rawQuery(
            "SELECT ${LinkTable.OBJECT_TYPE}, ${LinkTable.OBJECT_ID} FROM ${LinkTable.tableName} " +
                "WHERE ${LinkTable.SURVEY_ID} = ?",
            arrayOf(id)
        ).use { cursor ->
            val list = mutableListOf<Link>()
            while (cursor.moveToNext()) list.add(Link(cursor.getString(0), cursor.getString(1)))
            list
        }
        return Survey(id, title, items, links)
    }
}
