/*
 * A category of venues (e.g. "Stage", "Food"), with the picture its venues fall back to.
 */
package com.xomodigital.azimov.model

class VenueCategory(serial: Long) : DataObject("venue_category", serial) {
    fun picture_url(): String? = getString("picture_url")
}
