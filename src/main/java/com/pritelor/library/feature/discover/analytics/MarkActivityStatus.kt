/*
 * What a status button on an attendee-journey activity reports: the checklist (container) it
 * belongs to, the activity, and the activity's status before the change.
 */
package com.pritelor.library.feature.discover.analytics

data class MarkActivityStatus(
    val checklistId: String,
    val checklistTitle: String,
    val activityId: String,
    val activityTitle: String,
    val activityStatus: String,
)
