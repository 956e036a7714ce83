/*
 * The Discover service at the config's base URL: GET v2/discover/{event code}/sequences/{id}
 * ("default" without an id) answers {"id", "name", "containers": [{"id", "title", "type",
 * "sort_order", "data": {...}}]}; a 404 means no such sequence.
 */
package com.pritelor.library.feature.discover.data.remote

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.domain.model.DiscoverSequence
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

class DefaultDiscoverRemoteDataSource(
    private val config: DiscoverConfig,
    private val appInfoProvider: AppInfoProvider,
) : DiscoverRemoteDataSource {

    interface Api {
        @GET("v2/discover/{event}/sequences/{id}")
        suspend fun sequence(@Path("event") event: String, @Path("id") id: String): ResponseBody
    }

    /**
     * Built on first use, so config.baseUrl() is read once, when the first sequence call arrives;
     * later changes to the config do not reach it. Retrofit rejects a base URL that does not end
     * in a slash.
     */
    private val api: Api by lazy {
        Retrofit.Builder().baseUrl(config.baseUrl()).client(OkHttpClient()).build().create(Api::class.java)
    }

    override suspend fun sequence(sequenceId: String?): DiscoverSequence? {
        val body = try {
            // A missing event code goes into the path as an empty string, and a null id asks for
            // the "default" sequence.
            api.sequence(appInfoProvider.eventCode.orEmpty(), sequenceId ?: DEFAULT).string()
        } catch (e: HttpException) {
            // Only a 404 turns into null. Any other HTTP status reaches the caller, and so do
            // network errors and the JSON errors below.
            if (e.code() == 404) return null else throw e
        }
        val json = JSONObject(body)
        // A body without a "containers" array gives a sequence with no containers. "id" is
        // required on the sequence and on each container, so a missing one throws JSONException.
        val containers = json.optJSONArray("containers")
        return DiscoverSequence(
            id = json.getString("id"),
            name = json.optString("name"),
            containers = (0 until (containers?.length() ?: 0)).map { i ->
                val container = containers!!.getJSONObject(i)
                // A container without sort_order takes its position instead. For example, the
                // third container gets 2. A missing title or type becomes an empty string, and
                // missing data becomes an empty object.
                DiscoverSequence.Container(
                    id = container.getString("id"),
                    title = container.optString("title"),
                    type = container.optString("type"),
                    sortOrder = container.optInt("sort_order", i),
                    data = container.optJSONObject("data") ?: JSONObject(),
                )
            }
        )
    }

    private companion object {
        const val DEFAULT = "default"
    }
}
