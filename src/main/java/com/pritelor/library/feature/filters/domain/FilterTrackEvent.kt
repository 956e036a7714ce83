/*
 * Analytics event for tapping a schedule filter button, adding the filter's state and ID to the
 * base event's properties.
 */
package com.pritelor.library.feature.filters.domain

internal class FilterTrackEvent(
    filterType: String,
    filterName: String,
    filterLocation: String,
    val filterState: String,
    val filterId: String
) : AbstractFilterTrackEvent(
    filterType,
    filterName,
    filterLocation
) {
    override val name: String = "schedule_tap_filter_button.v1"

    override val properties: MutableMap<String, Any>
        get() {
            val map = super.properties
            // Keys with the same names from the base are overwritten on every read.
            map.putAll(
                mapOf(
                    "state" to filterState,
                    "ID" to filterId
                )
            )
            return map
        }
}
