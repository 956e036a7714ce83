/*
 * Immutable value pairing a venue's numeric serial with a navigate flag.
 */
package com.pritelor.deepmaps.view.model

data class DetailVenueViewModel(val venueSerial: Long, val navigate: Boolean)
