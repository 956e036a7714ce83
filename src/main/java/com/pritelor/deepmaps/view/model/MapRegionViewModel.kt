/*
 * A map region to load or to highlight, by serial.
 */
package com.pritelor.deepmaps.view.model

data class MapRegionViewModel(val id: Long)
