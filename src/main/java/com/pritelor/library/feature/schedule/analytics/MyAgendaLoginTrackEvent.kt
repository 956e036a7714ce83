/*
 * Sent when the attendee taps the log-in button of the logged-out My Agenda page.
 */
package com.pritelor.library.feature.schedule.analytics

import com.pritelor.analytics2.domain.TrackEvent

class MyAgendaLoginTrackEvent : TrackEvent {
    override val name: String = "agenda_tap_login_button.v1"
    override val properties: Map<String, Any?> = emptyMap()
}
