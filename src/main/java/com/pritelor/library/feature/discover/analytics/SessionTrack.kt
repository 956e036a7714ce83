/*
 * What a tapped session row reports: the session's id, serial, title, type and details display
 * type, and where in Discover it was tapped (source: "container" or "expanded").
 */
package com.pritelor.library.feature.discover.analytics

data class SessionTrack(
    val id: String,
    val serial: String?,
    val title: String,
    val type: String,
    val detailsDisplayType: String,
    val source: String? = null,
) {
    /** The record as analytics properties. */
    fun toProperties(): Map<String, Any?> = mapOf(
        "item_id" to id,
        "item_serial" to serial,
        "item_title" to title,
        "item_type" to type,
        "details_display_type" to detailsDisplayType,
        "source" to source,
    )
}
