/*
 * The comparator of each EventSort: titles alphabetically, start dates earliest first, access
 * dates most recent first (missing dates last); ties fall back to the title.
 */
package com.pritelor.multievent.domain

import com.pritelor.multievent.data.EventDTO

open class EventSortFactory {

    open fun getComparator(eventSort: EventSort): Comparator<EventDTO> {
        val byTitle = compareBy<EventDTO, String?>(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.title }
        return when (eventSort.type) {
            EventSort.START_DATE -> compareBy<EventDTO, java.util.Date?>(nullsLast()) { it.startDate }.then(byTitle)
            EventSort.RECENTLY_VIEWED -> compareBy<EventDTO, java.util.Date?>(nullsLast(reverseOrder())) { it.accessDate }.then(byTitle)
            else -> byTitle
        }
    }
}
