/*
 * The schedule's texts: page (tab) and filter titles, the easy filters' option names and the empty,
 * filtered-out, logged-out and error states of its pages, and the free-time (gap) rows of an agenda.
 */
package com.pritelor.library.feature.schedule.semantics

interface ScheduleSemantics {
    val tabTitleSchedule: String
    val tabTitleAgenda: String
    val scheduleEasyFiltersTitle: String
    val scheduleEasyFilterFeatured: String
    val scheduleEasyFilterRecommended: String
    val easyFiltersShowText: String
    val temporalFilterTitle: String
    val venueCategoryFilterTitle: String
    val sessionCategoryFilterTitle: String
    val emptyStateTitle: String
    val emptyStateSubtitle: String
    val emptyStateFilteredTitle: String
    val emptyStateFilteredSubtitle: String
    val emptyAgendaStateTitle: String
    val emptyAgendaStateSubtitle: String
    val emptyAgendaStateLoginRequiredTitle: String
    val emptyAgendaStateLoginRequiredSubtitle: String
    val emptyAgendaStateLoginButtonText: String
    val errorStateTitle: String
    val errorStateSubtitle: String
    val agendaGapTitle: String
    val agendaGapButtonText: String
}
