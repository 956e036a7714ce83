/*
 * The event database's session table as the schedule reads it: the columns of a session row, in
 * the order DefaultLocalDataSource's row mapper expects (the venue joined as "venue").
 */
package com.pritelor.library.feature.schedule.data.local

object EventTable {
    object AllEvents {
        val PROJECTION = arrayOf(
            "event.serial",
            "event.name",
            "event.time_start",
            "event.time_stop",
            "venue.name",
            "event.subtitle",
            "event.picture_url",
            "event.details_display_type",
            "event.event_categories",
            "event.venue_categories",
            "event.venue",
        )
    }
}
