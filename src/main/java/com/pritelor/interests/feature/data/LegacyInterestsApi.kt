/*
 * The interests endpoint of the event's legacy API: POST {base}/interests/{sessionId} with the
 * status as JSON ({"status": "interested"}), sent for the signed-in attendee with their bearer
 * token. The base URL is the CONFIG_interests_base_url setting.
 */
package com.pritelor.interests.feature.data

import com.pritelor.interests.feature.interests.R
import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.services.Sync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

class LegacyInterestsApi(private val client: OkHttpClient = OkHttpClient()) : InterestsApi {

    private val baseUrl: String
        get() = Settings.requireString("CONFIG_interests_base_url", R.string.interests_base_url).trimEnd('/')

    override suspend fun setInterest(sessionId: String, status: InterestStatus) = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$baseUrl/interests/$sessionId")
            .post(JSONObject().put("status", status.value).toString().toRequestBody("application/json".toMediaType()))
            .apply { (Sync.get("Sync_token", null) as String?)?.let { header("Authorization", "Bearer $it") } }
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Interest request failed: ${response.code}")
        }
    }
}
