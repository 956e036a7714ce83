/*
 * Turns a attendee row into a noted item of the "attendee" type.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.core.model.ObjectType
import com.pritelor.library.feature.schedule.api.data.model.NamedObject
import com.pritelor.library.feature.schedule.domain.model.NotedItem

open class AttendeeTransformer {
    open fun transform(row: NamedObject): NotedItem =
        NotedItem(ObjectIdentifier(ObjectType("attendee"), row.id), row.name, row.subtitle, row.pictureUrl)
}
