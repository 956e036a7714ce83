/*
 * Stand-in for the indoor map SDK's map feature: a shape on one level, tied to the event's venue
 * through its original serial; attributes hold "level" and "name" as text.
 */
package com.hdm_i.dm.android.mapsdk.types

data class Feature(
    val featureId: Long,
    val originalSerial: String?,
    val latitude: Double,
    val longitude: Double,
    val attributes: Map<String, String>,
)
