/*
 * ScheduleSemantics from the event's SEMANTICS_ settings, with the app's strings as defaults.
 */
package com.pritelor.library.feature.schedule.semantics

import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.Settings

/**
 * Every property is a getter that calls Settings.requireString with its SEMANTICS_schedule_ key
 * and the matching app string on each read, so nothing is kept here. The class is open, so a
 * subclass can override single texts and keep the rest.
 */
open class DefaultScheduleSemantics : ScheduleSemantics {
    override val tabTitleSchedule: String
        get() = Settings.requireString("SEMANTICS_schedule_tab_title_schedule", R.string.schedule_tab_title_schedule)
    override val tabTitleAgenda: String
        get() = Settings.requireString("SEMANTICS_schedule_tab_title_agenda", R.string.schedule_tab_title_agenda)
    /**
     * Easy filters: the section title, the names of its featured and recommended options, and the
     * text of its show control.
     */
    override val scheduleEasyFiltersTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_easy_filters_title", R.string.schedule_easy_filters_title)
    override val scheduleEasyFilterFeatured: String
        get() = Settings.requireString("SEMANTICS_schedule_easy_filter_featured", R.string.schedule_easy_filter_featured)
    override val scheduleEasyFilterRecommended: String
        get() = Settings.requireString("SEMANTICS_schedule_easy_filter_recommended", R.string.schedule_easy_filter_recommended)
    /**
     * The key does not always follow the property's name. This one ends in _show, and the login
     * and gap button keys end in _button, without _text. The key string alone decides which
     * setting is read.
     */
    override val easyFiltersShowText: String
        get() = Settings.requireString("SEMANTICS_schedule_easy_filters_show", R.string.schedule_easy_filters_show)
    override val temporalFilterTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_temporal_filter_title", R.string.schedule_temporal_filter_title)
    override val venueCategoryFilterTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_venue_category_filter_title", R.string.schedule_venue_category_filter_title)
    override val sessionCategoryFilterTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_session_category_filter_title", R.string.schedule_session_category_filter_title)
    override val emptyStateTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_empty_state_title", R.string.schedule_empty_state_title)
    override val emptyStateSubtitle: String
        get() = Settings.requireString("SEMANTICS_schedule_empty_state_subtitle", R.string.schedule_empty_state_subtitle)
    /**
     * The filtered pair is for a page left empty by its filters, unlike emptyStateTitle and
     * emptyStateSubtitle above, which are for a page with nothing on it.
     */
    override val emptyStateFilteredTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_empty_state_filtered_title", R.string.schedule_empty_state_filtered_title)
    override val emptyStateFilteredSubtitle: String
        get() = Settings.requireString("SEMANTICS_schedule_empty_state_filtered_subtitle", R.string.schedule_empty_state_filtered_subtitle)
    /**
     * The agenda pages have their own empty texts. The three LoginRequired texts below are for an
     * agenda that needs the attendee to log in first.
     */
    override val emptyAgendaStateTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_empty_agenda_state_title", R.string.schedule_empty_agenda_state_title)
    override val emptyAgendaStateSubtitle: String
        get() = Settings.requireString("SEMANTICS_schedule_empty_agenda_state_subtitle", R.string.schedule_empty_agenda_state_subtitle)
    override val emptyAgendaStateLoginRequiredTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_empty_agenda_state_login_required_title", R.string.schedule_empty_agenda_state_login_required_title)
    override val emptyAgendaStateLoginRequiredSubtitle: String
        get() = Settings.requireString("SEMANTICS_schedule_empty_agenda_state_login_required_subtitle", R.string.schedule_empty_agenda_state_login_required_subtitle)
    override val emptyAgendaStateLoginButtonText: String
        get() = Settings.requireString("SEMANTICS_schedule_empty_agenda_state_login_button", R.string.schedule_empty_agenda_state_login_button)
    /**
     * Texts for a page whose load failed, kept separate from the empty-state texts above.
     */
    override val errorStateTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_error_state_title", R.string.schedule_error_state_title)
    override val errorStateSubtitle: String
        get() = Settings.requireString("SEMANTICS_schedule_error_state_subtitle", R.string.schedule_error_state_subtitle)
    /**
     * Title and button text of the free-time (gap) rows in an agenda.
     */
    override val agendaGapTitle: String
        get() = Settings.requireString("SEMANTICS_schedule_agenda_gap_title", R.string.schedule_agenda_gap_title)
    override val agendaGapButtonText: String
        get() = Settings.requireString("SEMANTICS_schedule_agenda_gap_button", R.string.schedule_agenda_gap_button)
}
