/*
 * What a tapped entity card reports: the entity's id, original serial, title, type and details
 * display type, and the group it was shown in (entityGroup, e.g. "container").
 */
package com.pritelor.library.feature.discover.analytics

data class EntityTrack(
    val id: String,
    val serial: String?,
    val title: String,
    val type: String,
    val detailsDisplayType: String,
    val entityGroup: String? = null,
) {
    /** The record as analytics properties. */
    fun toProperties(): Map<String, Any?> = mapOf(
        "item_id" to id,
        "item_serial" to serial,
        "item_title" to title,
        "item_type" to type,
        "details_display_type" to detailsDisplayType,
        "entity_group" to entityGroup,
    )
}
