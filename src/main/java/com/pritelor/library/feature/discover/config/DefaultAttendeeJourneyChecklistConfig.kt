/*
 * AttendeeJourneyChecklistConfig from the event's CONFIG_ settings; the service is Discover's
 * unless a checklist base URL is set.
 */
package com.pritelor.library.feature.discover.config

import com.xomodigital.azimov.Settings

open class DefaultAttendeeJourneyChecklistConfig(
    protected val discoverConfig: DiscoverConfig
) : AttendeeJourneyChecklistConfig {
    override fun baseUrl(): String =
        Settings.requireString("CONFIG_attendee_journey_base_url", discoverConfig.baseUrl())

    override fun maxVisibleActivities(): Int = Settings.getInt("CONFIG_attendee_journey_max_visible_activities", 3)
}
