/*
 * Sent when the attendee taps the browse button of a free-time row of My Agenda.
 */
package com.pritelor.library.feature.schedule.analytics

import com.pritelor.analytics2.domain.TrackEvent
import java.time.ZonedDateTime

class AgendaGapTrackEvent(start: ZonedDateTime, end: ZonedDateTime) : TrackEvent {
    override val name: String = "agenda_tap_gap_button.v1"
    override val properties: Map<String, Any?> = mapOf("start" to start.toString(), "end" to end.toString())
}
