/*
 * Turns a session row into a schedule item of the given object type (a regular session by
 * default), its times moved into the schedule's zone and its day the start's day there.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.core.model.ObjectType
import com.pritelor.library.feature.schedule.api.data.model.Session
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import java.time.ZoneId
import java.time.temporal.ChronoUnit

open class ScheduleSessionTransformer(
    protected val config: ScheduleConfig,
    protected val objectType: ObjectType = CanonicalTypes.SESSION_OBJECT_TYPE
) : TemporalItemTransformer(config.zoneId()) {

    /** Read at each transform: the current event's zone, once its settings are read or it is switched. */
    override val zoneId: ZoneId get() = config.zoneId()

    open fun transform(session: Session): ScheduleSessionItem {
        val start = session.start.withZoneSameInstant(zoneId)
        return ScheduleSessionItem(
            objectIdentifier = ObjectIdentifier(objectType, session.id),
            title = session.title,
            start = start,
            end = session.end.withZoneSameInstant(zoneId),
            day = start.truncatedTo(ChronoUnit.DAYS),
            subtitle = session.subtitle,
            venueName = session.venueName,
            venueId = session.venueId,
            pictureUrl = session.pictureUrl,
            detailsDisplayType = session.detailsDisplayType,
            categoryIds = session.categories,
            timeDisplay = session.timeDisplay
        )
    }
}
