/*
 * A tapped map feature: its id on the map and the original serial of the venue it shows.
 */
package com.pritelor.deepmaps.view.model

data class MapFeatureViewModel(val featureId: Long, val originalSerial: String)
