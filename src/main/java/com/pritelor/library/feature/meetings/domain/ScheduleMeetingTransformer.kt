/*
 * Turns a meeting into a schedule item shown in the configured zone. Start and stop are moved to
 * the same instants in zoneId, and the day is the start cut to midnight in that zone.
 */
package com.pritelor.library.feature.meetings.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.meetings.MeetingsConfig
import com.pritelor.library.feature.meetings.api.Meeting
import com.pritelor.library.feature.meetings.domain.model.ScheduleMeetingItem
import com.pritelor.library.feature.schedule.domain.TemporalItemTransformer
import java.time.temporal.ChronoUnit

internal open class ScheduleMeetingTransformer(config: MeetingsConfig) : TemporalItemTransformer(config.zoneId()) {

    open fun transform(meeting: Meeting): ScheduleMeetingItem {
        // Start is computed once because day derives from it; for example, 02:30Z in zone -05:00
        // becomes 21:30 the previous day, so day is that previous date at 00:00.
        val start = meeting.timeStart.toOffsetDateTime().atZoneSameInstant(zoneId)
        return ScheduleMeetingItem(
            objectIdentifier = ObjectIdentifier(MEETING_OBJECT_TYPE, meeting.id),
            title = meeting.name,
            start = start,
            end = meeting.timeStop.toOffsetDateTime().atZoneSameInstant(zoneId),
            day = start.truncatedTo(ChronoUnit.DAYS),
            location = meeting.location
        )
    }

}
