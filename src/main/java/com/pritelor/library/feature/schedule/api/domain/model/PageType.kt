/*
 * The kind of schedule page (tab): the whole schedule or the attendee's own agenda; products may
 * add their own.
 */
package com.pritelor.library.feature.schedule.api.domain.model

data class PageType(val id: String) {
    object Defaults {
        val SCHEDULE = PageType("schedule")
        val MY_AGENDA = PageType("my_agenda")
    }
}
