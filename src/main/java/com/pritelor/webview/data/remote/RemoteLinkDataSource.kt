/*
 * Asks the link-exchange service what a web link's uuid opens: GET {base}/link_exchange/{uuid}
 * with the app's and current event's codes as query arguments. A 200 answer carries the JSON
 * {"uuid", "url", "headers": {name: value}}; 404 means the service knows no such link (Empty);
 * any other answer or a failed call is an Error.
 */
package com.pritelor.webview.data.remote

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.webview.WebViewConfig
import com.pritelor.webview.domain.model.LinkData
import com.pritelor.webview.domain.model.LinkExchangeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

class RemoteLinkDataSource(
    private val config: WebViewConfig,
    private val appInfoProvider: AppInfoProvider,
    private val client: OkHttpClient = OkHttpClient(),
) {
    suspend fun get(uuid: String): LinkExchangeResponse = withContext(Dispatchers.IO) {
        val appInfo = appInfoProvider.getAppInfo()
        val url = config.linkExchangeServiceBaseUrl().newBuilder()
            .addPathSegment("link_exchange")
            .addPathSegment(uuid)
            .addQueryParameter("app_code", appInfo.appCode)
            .apply { appInfo.eventCode?.let { addQueryParameter("event_code", it) } }
            .build()
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                when {
                    response.code == 404 -> LinkExchangeResponse.Empty
                    !response.isSuccessful -> LinkExchangeResponse.Error(IOException("HTTP ${response.code}"))
                    else -> LinkExchangeResponse.Data(parse(JSONObject(response.body!!.string()), uuid))
                }
            }
        } catch (e: Exception) {
            LinkExchangeResponse.Error(e)
        }
    }

    private fun parse(json: JSONObject, uuid: String): LinkData {
        val headers = json.optJSONObject("headers")
        return LinkData(
            uuid = json.optString("uuid", uuid),
            url = json.getString("url"),
            headers = headers?.keys()?.asSequence()?.associateWith { headers.getString(it) } ?: emptyMap(),
            agendaSync = false,
        )
    }
}
