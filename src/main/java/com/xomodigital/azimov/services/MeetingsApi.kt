/*
 * The legacy meetings API: fetches meetings through a MeetingAdapter (its request, parser and
 * reply type). The product registers an implementation as an app component; one without an
 * adapter fetches nothing.
 */
package com.xomodigital.azimov.services

import com.pritelor.core.AppComponent
import com.xomodigital.azimov.interfaces.MeetingAdapter
import com.xomodigital.azimov.model.Meeting
import org.json.JSONArray
import org.json.JSONObject

abstract class MeetingsApi : AppComponent {

    enum class ResponseType { ARRAY, OBJECT }

    /** How meetings are fetched; null when this API has no meetings server. */
    abstract val adapter: MeetingAdapter?

    /** Sends the adapter's request and parses the reply; call it off the main thread. */
    fun fetchMeetings(): List<Meeting> {
        val adapter = adapter ?: return emptyList()
        val body = adapter.getMeetingsRequest().execute()
        val parser = adapter.getJSONParser()
        return when (adapter.getResponseType()) {
            ResponseType.ARRAY -> parser.parseArray(JSONArray(body))
            ResponseType.OBJECT -> parser.parseObject(JSONObject(body))
        } ?: emptyList()
    }
}
