/*
 * How an events list is ordered (and grouped): by title, by start date, or by when the user last
 * opened each event (most recent first).
 */
package com.pritelor.multievent.domain

data class EventSort(val type: Int) {
    companion object {
        const val TITLE = 1
        const val START_DATE = 2
        const val RECENTLY_VIEWED = 3
    }
}
