/*
 * Settings of the proxy backend: where it is (base URL, API version, event code), whether the
 * meetings endpoint is used, how meeting descriptions are labelled and how often the pending
 * survey count is refreshed. Every value is read from Settings on each call.
 */
package com.pritelor.proxy.config

import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings
import org.json.JSONException
import org.json.JSONObject

open class ProxyConfig {
    open fun proxyBaseUrl(): String =
        Settings.requireString("CONFIG_proxy_base_url", R.string.proxy_base_url)

    open fun proxyVersion(): String = Settings.requireString("CONFIG_proxy_version", "v1")

    open fun proxyEventCode(): String = Settings.requireString("CONFIG_proxy_event_code", "")

    open fun useMeetingsEndpoint(): Boolean =
        Settings.getBoolean("CONFIG_proxy_use_meetings_endpoint", false)

    /**
     * Maps a lowercased meeting status to the label shown for it, e.g. {"accepted": "Confirmed"};
     * null when the setting is absent or not a JSON object.
     */
    open fun meetingStatusMapping(): JSONObject? {
        val mapping = Settings.getString("CONFIG_proxy_meeting_status_mapping") ?: return null
        return try {
            JSONObject(mapping)
        } catch (e: JSONException) {
            null
        }
    }

    open fun meetingStatusTitle(): String =
        Settings.requireString("SEMANTICS_proxy_meeting_status_title", R.string.proxy_meeting_status_title)

    open fun meetingOrganizerTitle(): String =
        Settings.requireString("SEMANTICS_proxy_meeting_organizer_title", R.string.proxy_meeting_organizer_title)

    open fun meetingParticipantsTitle(): String =
        Settings.requireString("SEMANTICS_proxy_meeting_participants_title", R.string.proxy_meeting_participants_title)

    /** Seconds after which the side menu fetches the pending survey count again. */
    open fun unreadMessageCountSecondsRefresh(): Long =
        Settings.getLong("CONFIG_proxy_survey_count_refresh_seconds", 300L)
}
