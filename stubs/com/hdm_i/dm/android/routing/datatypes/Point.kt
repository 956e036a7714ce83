/*
 * Stand-in for the indoor map SDK's route point: x is the longitude, y the latitude, floor the
 * level.
 */
package com.hdm_i.dm.android.routing.datatypes

data class Point(val x: Double, val y: Double, val floor: Int)
