/*
 * The attendee's recommendations from the recommendations service: GET <base>/recommendations
 * with the attendee's bearer token answers {"recommendations": [{"object_type": "event",
 * "object_id": "12", "recommendation_type": "cell", "recommendation_phrase": "...",
 * "recommendation_ids": ["3"]}]}. The base URL is the CONFIG_recommendations_base_url setting.
 */
package com.pritelor.library.feature.recommendations.app.data

import com.pritelor.core.model.ObjectType
import com.pritelor.core.user.UserManager
import com.pritelor.core.user.currentEventBaseAccount
import com.pritelor.library.feature.recommendations.app.domain.RecommendationDTO
import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * The HTTP client defaults to a new OkHttpClient for each repository, unless the caller passes one
 * in.
 */
open class RecommendationsRepository(
    private val userManager: UserManager,
    private val okHttpClient: OkHttpClient = OkHttpClient(),
) {
    /**
     * Nothing is sent until the Single is subscribed to. Each subscription then makes a new
     * blocking call on the subscribing thread. The Single fails on a non-2xx answer, a network
     * IOException or unparsable JSON.
     */
    open fun getRecommendations(): Single<List<RecommendationDTO>> = Single.fromCallable {
        val baseUrl = Settings.requireString("CONFIG_recommendations_base_url", R.string.recommendations_base_url)
        val request = Request.Builder().url("${baseUrl.trimEnd('/')}/recommendations")
        // When there is no current account or it has no token, the request goes out with no
        // Authorization header.
        userManager.currentEventBaseAccount()?.accessToken?.let { request.header("Authorization", "Bearer $it") }
        // `use` closes the response, and so frees its connection, even when the code below throws.
        okHttpClient.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Recommendations request failed: HTTP ${response.code}")
            // A missing body becomes "", which makes JSONObject throw and fails the Single. A
            // missing "recommendations" array gives an empty list instead.
            val items = JSONObject(response.body?.string() ?: "").optJSONArray("recommendations") ?: JSONArray()
            (0 until items.length()).map { toDTO(items.getJSONObject(it)) }
        }
    }

    private fun toDTO(json: JSONObject): RecommendationDTO {
        val ids = json.optJSONArray("recommendation_ids") ?: JSONArray()
        // `getString` throws when "object_type" or "object_id" is missing. A missing
        // "recommendation_type" becomes "". The phrase is null when absent or JSON null. For
        // example, {"object_type":"event","object_id":"12"} maps to event, "12", "", null, [].
        return RecommendationDTO(
            objectType = ObjectType(json.getString("object_type")),
            objectId = json.getString("object_id"),
            recommendationType = json.optString("recommendation_type"),
            recommendationPhrase = if (json.isNull("recommendation_phrase")) null else json.optString("recommendation_phrase"),
            recommendationIds = (0 until ids.length()).map { ids.getString(it) },
        )
    }
}
