/*
 * The Today screen's texts, from the event's SEMANTICS_today_ settings with the app's strings as
 * defaults: the greetings for each part of the day, the carousel's title, hints and schedule link,
 * and the session list's title and empty text.
 */
package com.pritelor.library.feature.today.domain

import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.Settings

open class TodaySemantics {
    open val greetingMorning: String
        get() = Settings.requireString("SEMANTICS_today_greeting_morning", R.string.today_greeting_morning)
    open val greetingAfternoon: String
        get() = Settings.requireString("SEMANTICS_today_greeting_afternoon", R.string.today_greeting_afternoon)
    open val greetingEvening: String
        get() = Settings.requireString("SEMANTICS_today_greeting_evening", R.string.today_greeting_evening)

    /** The carousel's heading. */
    open val carouselTitle: String
        get() = Settings.requireString("SEMANTICS_today_carousel_title", R.string.today_carousel_title)

    /** Shown under the carousel while the attendee is not signed in (no agenda to show). */
    open val carouselLoggedOutHint: String
        get() = Settings.requireString("SEMANTICS_today_carousel_logged_out_hint", R.string.today_carousel_logged_out_hint)

    /** Shown instead of cards when a signed-in attendee has nothing more today. */
    open val carouselEmptyHint: String
        get() = Settings.requireString("SEMANTICS_today_carousel_empty_hint", R.string.today_carousel_empty_hint)

    /** The carousel's link to the whole schedule. */
    open val carouselViewSchedule: String
        get() = Settings.requireString("SEMANTICS_today_carousel_view_schedule", R.string.today_carousel_view_schedule)

    open val sessionListTitle: String
        get() = Settings.requireString("SEMANTICS_today_session_list_title", R.string.today_session_list_title)
    open val sessionListEmpty: String
        get() = Settings.requireString("SEMANTICS_today_session_list_empty", R.string.today_session_list_empty)
}
