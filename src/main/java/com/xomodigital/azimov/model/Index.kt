/*
 * An index entry of the event (an event type, e.g. a group of exhibitors), from the event_type
 * table.
 */
package com.xomodigital.azimov.model

class Index(serial: Long) : DataObject(TYPE, serial) {
    companion object {
        const val TYPE = "event_type"
    }
}
