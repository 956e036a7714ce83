/*
 * The attendee-journey checklists' settings: the checklist service's base URL and how many
 * activities a collapsed container shows.
 */
package com.pritelor.library.feature.discover.config

interface AttendeeJourneyChecklistConfig {
    fun baseUrl(): String
    fun maxVisibleActivities(): Int
}
