/*
 * Finds the event-database object an identifier names: sessions of every kind are rows of the
 * "event" table, other types (venue, event_type, attendee...) rows of the table their type names.
 */
package com.pritelor.library.feature.schedule

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectIdentifier
import com.xomodigital.azimov.model.DataObject

/** The object, or null when its id is not a serial or the event database has no such row. */
fun ObjectIdentifier.asDataObject(): DataObject? {
    val serial = id.toLongOrNull() ?: return null
    val table = if (objectType in CanonicalTypes.SESSION_OBJECT_TYPES) "event" else objectType.type
    return DataObject(table, serial).takeIf { it.exists() }
}
