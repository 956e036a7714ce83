/*
 * Analytics event for a detail tab, reporting the tab title and object subtype; null values are
 * still put under their keys.
 */
package com.pritelor.detail.analytics

import com.pritelor.analytics2.domain.TrackEvent

class DetailsDisplayTabsTrackEvent(
    override val name: String,
    private val title: String?,
    private val subType: String?
): TrackEvent {
    override val properties: Map<String, Any?> get() {
        return mutableMapOf<String, Any?>().apply {
            put("tabTitle", title)
            put("objectSubtype", subType)
        }
    }
}
