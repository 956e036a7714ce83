/*
 * A map region as the deep map needs it: its serial, the tiles URL describing its map project and
 * the original serials of the venues the map centres on.
 */
package com.pritelor.deepmaps.data

data class MapRegion(val id: Long, val tilesUrl: String, val centerIds: List<String>)
