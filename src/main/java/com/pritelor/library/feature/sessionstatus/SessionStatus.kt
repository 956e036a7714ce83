/*
 * Where a session stands at a moment: not started yet, live (started and not ended) or ended.
 */
package com.pritelor.library.feature.sessionstatus

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import java.time.ZonedDateTime

enum class SessionStatus {
    UPCOMING,
    LIVE,
    ENDED;

    companion object {
        /** The schedule items' extra-data key a session's status is kept under. */
        const val EXTRA_DATA_KEY = "session_status"

        /** [item]'s status at [now]: live from its start until (not including) its end. */
        fun of(item: TemporalScheduleItem, now: ZonedDateTime): SessionStatus = when {
            now.isBefore(item.start) -> UPCOMING
            now.isBefore(item.end) -> LIVE
            else -> ENDED
        }
    }
}
