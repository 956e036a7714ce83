/*
 * The events list: held in the app database's events table and refreshed from the events-list
 * endpoint (GET <base>/v1/events, a JSON array of events). events emits the held list at once and
 * again after each change.
 */
package com.pritelor.multievent.data

import com.pritelor.core.util.toJSONObject
import com.xomodigital.azimov.util.DateUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

open class EventRepository(
    private val store: () -> EventStore,
    private val baseUrl: () -> String,
    private val okHttpClient: OkHttpClient
) {
    private val state by lazy { MutableStateFlow(store().getEvents()) }

    /** The held events list, then each new one. */
    open val events: Flow<List<EventDTO>> get() = state.asStateFlow()

    /** The event with [code], null when the list holds none. */
    open fun getEvent(code: String): EventDTO? = store().getEvent(code)

    /** Records that the event [code] was opened now. */
    open fun eventAccessed(code: String, date: Date = Date()) {
        store().setAccessDate(code, date)
        state.value = store().getEvents()
    }

    /** Downloads the events list and holds it; a failure keeps the held list. */
    open suspend fun refreshEventsWithEventRepositoryResult(): EventRepositoryResult = withContext(Dispatchers.IO) {
        try {
            val url = baseUrl().toHttpUrl().newBuilder().addPathSegments("v1/events").build()
            val body = okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("Events list: HTTP ${response.code}")
                response.body?.string() ?: "[]"
            }
            val array = JSONArray(body)
            val events = List(array.length()) { parse(array.getJSONObject(it)) }
            store().replaceEvents(events)
            state.value = store().getEvents()
            EventRepositoryResult.Success(state.value)
        } catch (e: Exception) {
            EventRepositoryResult.Error(e)
        }
    }

    private fun parse(json: JSONObject): EventDTO {
        fun text(key: String) = json.optString(key).takeIf { json.has(key) && !json.isNull(key) }
        val codes = json.optJSONArray("private_codes")
        return EventDTO(
            id = json.getString("id"),
            title = text("title"),
            city = text("city"),
            startDate = DateUtil.datetimeFromIso8601(text("start_date")),
            endDate = DateUtil.datetimeFromIso8601(text("end_date")),
            isActive = json.optBoolean("is_active", true),
            extra = json.optJSONObject("extra")?.toString() ?: text("extra")?.toJSONObject()?.toString(),
            privateCode = text("private_code"),
            privateCodes = codes?.let { array -> List(array.length()) { array.getString(it) } } ?: emptyList(),
            minAppVersion = text("min_app_version")
        )
    }
}
