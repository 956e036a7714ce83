/*
 * What a tapped attendee-journey activity reports: the activity's id, title and type, and the
 * section it was tapped in (its style, "container" or "expanded", id and name).
 */
package com.pritelor.library.feature.discover.analytics

data class ActivityTrack(
    val activityId: String,
    val activityTitle: String,
    val type: String,
    val sectionStyle: String? = null,
    val sectionId: String? = null,
    val sectionName: String? = null,
)
