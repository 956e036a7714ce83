/*
 * Surveys from the surveys service: GET <base>/surveys?version=<last version> answers with the
 * current version and every survey ({"version": 3, "surveys": [{"id", "title", "links":
 * [{"type", "id"}], "items": [...]}]}), or 304 when nothing changed since that version.
 */
package com.pritelor.library.feature.surveys.data.survey.remote

import com.pritelor.library.feature.surveys.data.survey.Link
import com.pritelor.library.feature.surveys.data.survey.Survey
import com.pritelor.library.feature.surveys.data.survey.SurveyItemTransformer
import io.reactivex.rxjava3.core.Maybe
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

open class EbRemoteDataSource(
    private val transformer: SurveyItemTransformer,
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String,
) {
    data class Result(val version: Int, val surveys: List<Survey>)

    /** The surveys newer than [version]; empty when the service has nothing newer. */
    open fun getSurveys(version: Int?): Maybe<Result> = Maybe.fromCallable {
        val url = "${baseUrl.trimEnd('/')}/surveys".toHttpUrl().newBuilder().apply {
            version?.let { addQueryParameter("version", it.toString()) }
        }.build()
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.code == 304) return@fromCallable null
            if (!response.isSuccessful) throw IOException("Surveys request failed: HTTP ${response.code}")
            val json = JSONObject(response.body?.string() ?: "")
            Result(json.getInt("version"), json.getJSONArray("surveys").map { toSurvey(it) })
        }
    }

    private fun toSurvey(json: JSONObject) = Survey(
        id = json.getString("id"),
        title = json.getString("title"),
        items = json.optJSONArray("items")?.map { transformer.fromJson(it) } ?: emptyList(),
        links = json.optJSONArray("links")?.map { Link(it.getString("type"), it.getString("id")) } ?: emptyList(),
    )

    private fun <T> JSONArray.map(transform: (JSONObject) -> T): List<T> =
        (0 until length()).map { transform(getJSONObject(it)) }
}
