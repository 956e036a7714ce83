/*
 * Wraps a Venue, copies its display fields when constructed, and chooses lazily which data object
 * holds its favorite state.
 */
package com.pritelor.deepmaps.view.model

import com.pritelor.config.CONFIG
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.Index
import com.xomodigital.azimov.model.Venue

class DeepMapVenue(private val venue: Venue) {
    val serial = venue.serial
    val name = venue.name()
    val subtitle = venue.subtitle()
    val category = venue.categoriesCSV()
    /**
     * Uses the related Index only when the config flag is on, its serial is above 0 and its name
     * equals the venue's name; otherwise it uses the venue.
     */
    val favorite: DataObject by lazy {
        var check: DataObject = venue
        if (CONFIG.venueFallthroughToEventType()) {
            val eventTypeSerial = venue.relatedIndexSerial()
            if (eventTypeSerial > 0) {
                val eventType = Index(eventTypeSerial)
                if (venue.name() == eventType.name()) {
                    check = eventType
                }
            }
        }
        check
    }
}
