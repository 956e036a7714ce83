/*
 * Answers kept in the user database: one answer set per survey and set of linked objects, with
 * its answers, its submitted flag and whether the surveys service has it. Answers of a submitted
 * set can't be changed. Every call works on the latest database handle the observable holds.
 */
package com.pritelor.library.feature.surveys.data.answer.local

import com.pritelor.library.feature.surveys.data.answer.Answer
import com.pritelor.library.feature.surveys.data.answer.AnswerSet
import com.pritelor.library.feature.surveys.data.survey.Link
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Stores the attendee's answers in the user database for DefaultAnswerRepository. An answer set is
 * found by survey id plus a key made from its sorted links, and is created with its link rows the
 * first time a write names it. Writes go through transaction, so a failing step rolls back the
 * whole call. markSubmitted sets synced to 0, getUnsyncedSubmitted lists such sets, markSynced
 * sets it to 1 once the service has taken a set, and storeSynced writes the service's sets as
 * submitted and synced.
 */
open class LocalAnswerDataSource(
    private val database: Observable<SQLiteDatabase>,
) {
    /** Thrown when an answer is saved to a survey already submitted. */
    class SurveySubmittedException(surveyId: String) : IllegalStateException("Survey $surveyId is already submitted")

    /**
     * Takes the first handle the observable emits, each time the returned Single is subscribed; if
     * the observable completes without one, the Single fails with NoSuchElementException.
     */
    private fun db(): Single<SQLiteDatabase> = database.firstOrError()

    open fun getAnswers(surveyId: String, links: List<Link>): Single<List<Answer>> = db().map { db ->
        val answers = mutableListOf<Answer>()
        /**
         * The returned answers carry the caller's surveyId and links, not the stored link rows. A
         * survey and links with no answer set yet give an empty list.
         */
        db.rawQuery(
            "SELECT a.${AnswerTable.ID}, a.${AnswerTable.SURVEY_ITEM_ID}, a.${AnswerTable.VALUE} " +
                "FROM ${AnswerTable.tableName} a JOIN ${AnswerSetTable.tableName} s " +
                "ON s.${AnswerSetTable.ID} = a.${AnswerTable.ANSWER_SET_ID} " +
                "WHERE s.${AnswerSetTable.SURVEY_ID} = ? AND s.${AnswerSetTable.LINK_KEY} = ?",
            arrayOf(surveyId, linkKey(links))
        ).use { cursor ->
            while (cursor.moveToNext()) {
                answers.add(Answer(cursor.getString(0), surveyId, cursor.getString(1), links, cursor.getString(2)))
            }
        }
        answers
    }

    /**
     * A missing answer set reads as not submitted, since moveToFirst is then false.
     */
    open fun isSubmitted(surveyId: String, links: List<Link>): Single<Boolean> = db().map { db ->
        db.rawQuery(
            "SELECT ${AnswerSetTable.SUBMITTED} FROM ${AnswerSetTable.tableName} " +
                "WHERE ${AnswerSetTable.SURVEY_ID} = ? AND ${AnswerSetTable.LINK_KEY} = ?",
            arrayOf(surveyId, linkKey(links))
        ).use { it.moveToFirst() && it.getInt(0) == 1 }
    }

    /** Stores [answer] in place of any earlier answer to its question; refused once submitted. */
    open fun saveAnswer(answer: Answer): Completable = transaction { db ->
        val setId = answerSetId(db, answer.surveyId, answer.links)
        // answerSetId may have just made the set, and a new set starts with submitted 0, so only a
        // set marked earlier refuses the answer.
        val submitted = db.rawQuery(
            "SELECT ${AnswerSetTable.SUBMITTED} FROM ${AnswerSetTable.tableName} WHERE ${AnswerSetTable.ID} = ?",
            arrayOf(setId.toString())
        ).use { it.moveToFirst() && it.getInt(0) == 1 }
        // Throwing inside transaction skips setTransactionSuccessful, so endTransaction rolls back
        // and the Completable fails with this exception.
        if (submitted) throw SurveySubmittedException(answer.surveyId)
        insertAnswer(db, setId, answer)
    }

    /** Marks the answer set submitted and not yet sent. */
    open fun markSubmitted(surveyId: String, links: List<Link>): Completable = transaction { db ->
        val setId = answerSetId(db, surveyId, links)
        // The set is made first if missing, so submitting with no answers stores an empty
        // submitted set. Synced goes back to 0 so that getUnsyncedSubmitted lists the set again.
        db.execSQL(
            "UPDATE ${AnswerSetTable.tableName} SET ${AnswerSetTable.SUBMITTED} = 1, ${AnswerSetTable.SYNCED} = 0 " +
                "WHERE ${AnswerSetTable.ID} = ?",
            arrayOf<Any?>(setId)
        )
    }

    /** The submitted answer sets the surveys service doesn't have yet. */
    open fun getUnsyncedSubmitted(): Single<List<AnswerSet>> = db().map { db ->
        val sets = mutableListOf<Pair<Long, String>>()
        db.rawQuery(
            "SELECT ${AnswerSetTable.ID}, ${AnswerSetTable.SURVEY_ID} FROM ${AnswerSetTable.tableName} " +
                "WHERE ${AnswerSetTable.SUBMITTED} = 1 AND ${AnswerSetTable.SYNCED} = 0",
            null
        ).use { while (it.moveToNext()) sets.add(it.getLong(0) to it.getString(1)) }
        // Each set's links come from its stored link rows, so markSynced later rebuilds the same
        // link key from them.
        sets.map { (setId, surveyId) ->
            val links = readLinks(db, setId)
            val answers = mutableListOf<Answer>()
            db.rawQuery(
                "SELECT ${AnswerTable.ID}, ${AnswerTable.SURVEY_ITEM_ID}, ${AnswerTable.VALUE} " +
                    "FROM ${AnswerTable.tableName} WHERE ${AnswerTable.ANSWER_SET_ID} = ?",
                arrayOf(setId.toString())
            ).use { while (it.moveToNext()) answers.add(Answer(it.getString(0), surveyId, it.getString(1), links, it.getString(2))) }
            AnswerSet(surveyId, links, answers)
        }
    }

    /**
     * Matches by survey id and link key, so the links may come in any order; no matching set
     * leaves the table unchanged.
     */
    open fun markSynced(surveyId: String, links: List<Link>): Completable = transaction { db ->
        db.execSQL(
            "UPDATE ${AnswerSetTable.tableName} SET ${AnswerSetTable.SYNCED} = 1 " +
                "WHERE ${AnswerSetTable.SURVEY_ID} = ? AND ${AnswerSetTable.LINK_KEY} = ?",
            arrayOf<Any?>(surveyId, linkKey(links))
        )
    }

    /** Stores answer sets the surveys service holds as submitted and sent, replacing their answers. */
    open fun storeSynced(sets: List<AnswerSet>): Completable = transaction { db ->
        sets.forEach { set ->
            val setId = answerSetId(db, set.surveyId, set.links)
            // Clearing the set's answers first drops any local answer that the service's set no
            // longer has. All sets share one transaction, so one failing insert leaves every set
            // as it was.
            db.execSQL(
                "DELETE FROM ${AnswerTable.tableName} WHERE ${AnswerTable.ANSWER_SET_ID} = ?",
                arrayOf<Any?>(setId)
            )
            set.answers.forEach { insertAnswer(db, setId, it) }
            db.execSQL(
                "UPDATE ${AnswerSetTable.tableName} SET ${AnswerSetTable.SUBMITTED} = 1, ${AnswerSetTable.SYNCED} = 1 " +
                    "WHERE ${AnswerSetTable.ID} = ?",
                arrayOf<Any?>(setId)
            )
        }
    }

    /**
     * Runs block on the subscriber's thread. setTransactionSuccessful is reached only when block
     * returns, so any exception makes endTransaction roll back every write of the call.
     */
    private fun transaction(block: (SQLiteDatabase) -> Unit): Completable = db().flatMapCompletable { db ->
        Completable.fromAction {
            db.beginTransaction()
            try {
                block(db)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * INSERT OR REPLACE deletes any row that clashes on the answer id or on the set and question
     * pair, so a second answer to question q1 with a new answer id leaves one row for q1.
     */
    private fun insertAnswer(db: SQLiteDatabase, setId: Long, answer: Answer) {
        db.execSQL(
            "INSERT OR REPLACE INTO ${AnswerTable.tableName} (${AnswerTable.ID}, ${AnswerTable.ANSWER_SET_ID}, " +
                "${AnswerTable.SURVEY_ITEM_ID}, ${AnswerTable.VALUE}) VALUES (?, ?, ?, ?)",
            arrayOf<Any?>(answer.answerId, setId, answer.surveyItemId, answer.value)
        )
    }

    /** The id of the answer set of [surveyId] about [links], made (with its links) when missing. */
    private fun answerSetId(db: SQLiteDatabase, surveyId: String, links: List<Link>): Long {
        val key = linkKey(links)
        val query = "SELECT ${AnswerSetTable.ID} FROM ${AnswerSetTable.tableName} " +
            "WHERE ${AnswerSetTable.SURVEY_ID} = ? AND ${AnswerSetTable.LINK_KEY} = ?"
        // Returning from inside use still closes the cursor, since use closes it in a finally
        // block.
        db.rawQuery(query, arrayOf(surveyId, key)).use { if (it.moveToFirst()) return it.getLong(0) }
        db.execSQL(
            "INSERT INTO ${AnswerSetTable.tableName} (${AnswerSetTable.SURVEY_ID}, ${AnswerSetTable.LINK_KEY}) VALUES (?, ?)",
            arrayOf<Any?>(surveyId, key)
        )
        // The set was inserted just above in the same call, so moveToFirst finds it and the same
        // query reads back its generated id.
        val setId = db.rawQuery(query, arrayOf(surveyId, key)).use { it.moveToFirst(); it.getLong(0) }
        // Link rows are written only when the set is first made; later calls with the same key
        // keep the first links.
        links.forEach {
            db.execSQL(
                "INSERT INTO ${AnswerSurveyTable.tableName} (${AnswerSurveyTable.ANSWER_SET_ID}, " +
                    "${AnswerSurveyTable.OBJECT_TYPE}, ${AnswerSurveyTable.OBJECT_ID}) VALUES (?, ?, ?)",
                arrayOf<Any?>(setId, it.type, it.id)
            )
        }
        return setId
    }

    private fun readLinks(db: SQLiteDatabase, setId: Long): List<Link> =
        db.rawQuery(
            "SELECT ${AnswerSurveyTable.OBJECT_TYPE}, ${AnswerSurveyTable.OBJECT_ID} FROM ${AnswerSurveyTable.tableName} " +
                "WHERE ${AnswerSurveyTable.ANSWER_SET_ID} = ?",
            arrayOf(setId.toString())
        ).use { cursor ->
            val links = mutableListOf<Link>()
            while (cursor.moveToNext()) links.add(Link(cursor.getString(0), cursor.getString(1)))
            links
        }

    /** One text per set of links, whatever their order: "event:EVT|session:12". */
    private fun linkKey(links: List<Link>): String =
        links.map { "${it.type}:${it.id}" }.sorted().joinToString("|")
}
