/*
 * The attendee's submitted answers at the surveys service. GET <base>/answers?version=<last
 * version> answers with the current version and the answer sets ({"version": 5, "answer_sets":
 * [{"survey_id", "links": [{"type", "id"}], "answers": [{"answer_id", "survey_item_id",
 * "value"}]}]}), or 304 when nothing changed; POST <base>/answers sends one answer set in the
 * same form.
 */
package com.pritelor.library.feature.surveys.data.answer.remote

import com.pritelor.library.feature.surveys.data.answer.Answer
import com.pritelor.library.feature.surveys.data.answer.AnswerSet
import com.pritelor.library.feature.surveys.data.survey.Link
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * Exchanges answer sets with the surveys service as JSON over OkHttp, for DefaultAnswerRepository.
 * getAnswerSets fetches the sets newer than a version and parses them with toAnswerSet, and submit
 * posts one set written by toJson. Both run the call blocking on the subscriber's thread and turn
 * a non-2xx status into an IOException, except 304 for getAnswerSets.
 */
open class EbAnswerRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String,
) {
    data class Result(val version: Int, val answerSets: List<AnswerSet>)

    /**
     * The URL is recomputed on each use. Trimming a trailing slash makes a base of "x/api/" and
     * one of "x/api" both give "x/api/answers".
     */
    private val answersUrl get() = "${baseUrl.trimEnd('/')}/answers".toHttpUrl()

    /** The answer sets newer than [version]; empty when the service has nothing newer. */
    open fun getAnswerSets(version: Int?): Maybe<Result> = Maybe.fromCallable {
        /**
         * A null version, as when none has been stored yet, leaves out the query parameter.
         */
        val url = answersUrl.newBuilder().apply {
            version?.let { addQueryParameter("version", it.toString()) }
        }.build()
        /**
         * 304 is handled before the isSuccessful check, which counts only 200 to 299. Returning
         * null ends the Maybe empty, so the repository stores nothing and keeps its version.
         */
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.code == 304) return@fromCallable null
            if (!response.isSuccessful) throw IOException("Answers request failed: HTTP ${response.code}")
            // A missing or empty body makes the JSONObject constructor throw, as do missing
            // answer_sets or version keys below, and the Maybe fails.
            val json = JSONObject(response.body?.string() ?: "")
            val sets = json.getJSONArray("answer_sets")
            Result(json.getInt("version"), (0 until sets.length()).map { toAnswerSet(sets.getJSONObject(it)) })
        }
    }

    /**
     * A failed post fails the Completable, so the repository neither marks this set synced nor
     * sends the sets after it.
     */
    open fun submit(answerSet: AnswerSet): Completable = Completable.fromAction {
        val body = toJson(answerSet).toString().toRequestBody("application/json".toMediaType())
        okHttpClient.newCall(Request.Builder().url(answersUrl).post(body).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Submitting answers failed: HTTP ${response.code}")
        }
    }

    private fun toAnswerSet(json: JSONObject): AnswerSet {
        val surveyId = json.getString("survey_id")
        // The links and answers arrays may be absent and then read as empty; survey_id, and each
        // answer's answer_id and survey_item_id, are required. Each answer takes the set's survey
        // id and links.
        val linksJson = json.optJSONArray("links") ?: JSONArray()
        val links = (0 until linksJson.length()).map {
            linksJson.getJSONObject(it).let { link -> Link(link.getString("type"), link.getString("id")) }
        }
        val answersJson = json.optJSONArray("answers") ?: JSONArray()
        val answers = (0 until answersJson.length()).map {
            val answer = answersJson.getJSONObject(it)
            Answer(
                answerId = answer.getString("answer_id"),
                surveyId = surveyId,
                surveyItemId = answer.getString("survey_item_id"),
                links = links,
                value = if (answer.isNull("value")) null else answer.getString("value"),
            )
        }
        return AnswerSet(surveyId, links, answers)
    }

    /**
     * A null value is written as JSONObject.NULL because put with null would remove the key, so
     * the service sees "value": null.
     */
    private fun toJson(answerSet: AnswerSet) = JSONObject().apply {
        put("survey_id", answerSet.surveyId)
        put("links", JSONArray(answerSet.links.map { JSONObject().put("type", it.type).put("id", it.id) }))
        put("answers", JSONArray(answerSet.answers.map {
            JSONObject()
                .put("answer_id", it.answerId)
                .put("survey_item_id", it.surveyItemId)
                .put("value", it.value ?: JSONObject.NULL)
        }))
    }
}
