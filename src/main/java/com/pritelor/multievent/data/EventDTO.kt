/*
 * One event of the events list: its code (id), title, city, dates, whether it is active, its
 * private codes (an event with one is found only by its code), its extra settings JSON and when
 * the user last opened it.
 */
package com.pritelor.multievent.data

import java.util.Date

data class EventDTO(
    val id: String,
    val title: String? = null,
    val city: String? = null,
    val startDate: Date? = null,
    val endDate: Date? = null,
    val isActive: Boolean = true,
    val extra: String? = null,
    val accessDate: Date? = null,
    val privateCode: String? = null,
    val privateCodes: List<String> = emptyList(),
    val minAppVersion: String? = null
) {
    val hasPrivateCode: Boolean get() = !privateCode.isNullOrBlank() || privateCodes.isNotEmpty()

    /** Whether the event asks for a login before it opens (its extra JSON's "login_required"). */
    val isLoginRequired: Boolean
        get() = extra?.let { runCatching { org.json.JSONObject(it).optBoolean("login_required") }.getOrNull() } ?: false
}
