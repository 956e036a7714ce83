/*
 * A map region as the map screen picks its creator: its serial, and whether it is drawn as a
 * deep (indoor) map, which a tiles URL marks.
 */
package com.pritelor.map

class MapRegion(val serial: Long, val isDeepMap: Boolean)
