/*
 * Texts of a filter screen and of the easy filters' bottom sheet: the apply button (all, none or
 * a count of results), reset, and the time filter's range and time zone formats.
 */
package com.pritelor.library.feature.filters.view.semantics

interface FilterSemantics {
    val applyButtonAllText: String
    val applyButtonNoneText: String
    fun applyButtonText(count: Int): String
    val resetButton: String
    /** Format of the chosen time range, with the start and end times as %1$s and %2$s. */
    val temporalFilterSubTitle: String
    /** Format of the time zone shown after the range, with its abbreviation as %s. */
    val temporalFilterTimezone: String
}
