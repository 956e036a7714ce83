/*
 * Stand-in for the indoor map SDK's map coordinate (longitude, latitude, level).
 */
package com.hdm_i.dm.android.mapsdk.types

data class MapCoordinate(val longitude: Double, val latitude: Double, val level: Int)
