/*
 * An index entry of the event (an event type such as a track or an exhibitor category): its row in
 * the event database's event_type table.
 */
package com.xomodigital.azimov.model

class Index(serial: Long) : DataObject("event_type", serial)
