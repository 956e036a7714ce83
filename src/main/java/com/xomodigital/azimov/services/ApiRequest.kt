/*
 * A plain HTTP request of the legacy services: a URL and request values, which a GET sends as
 * request headers. execute returns the response body.
 */
package com.xomodigital.azimov.services

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class ApiRequest(val url: String) {
    val values: MutableMap<String, Any> = LinkedHashMap()

    fun asGet(): ApiRequest = this

    fun withValues(values: Map<String, Any>): ApiRequest = apply { this.values.putAll(values) }

    /** Sends the request; throws IOException on a network failure or an unsuccessful status. */
    fun execute(): String {
        val builder = Request.Builder().url(url)
        values.forEach { (name, value) -> builder.header(name, value.toString()) }
        client.newCall(builder.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            return response.body?.string() ?: ""
        }
    }

    companion object {
        private val client: OkHttpClient by lazy { OkHttpClient() }
    }
}
