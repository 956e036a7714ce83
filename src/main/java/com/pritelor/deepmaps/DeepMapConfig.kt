/*
 * The deep-map feature switches, tuning values and texts (see DefaultDeepMapConfig for the
 * settings each one reads).
 */
package com.pritelor.deepmaps

/**
 * Every text getter returns a non-null String, so an implementation must supply a fallback text
 * when its setting is missing rather than null, and callers need no null checks.
 */
interface DeepMapConfig {
    fun showLogos(): Boolean
    fun enable3DMode(): Boolean
    fun centerButtonEnabled(): Boolean
    fun centerButtonText(): String
    fun venueInfoEnabled(): Boolean
    fun getFloorSymbol(): String
    fun getFloorLabel(): String
    fun getGroundSymbol(): String
    fun getGroundLabel(): String
    fun getUndergroundSymbol(): String
    fun getUndergroundLabel(): String
    /**
     * The per-level getters take the map's integer level; the interface does not say how
     * firstFloorOffset combines with the floor, ground and underground symbols, so read the
     * implementation before changing level numbering.
     */
    fun getShortSymbolForLevel(level: Int): String
    fun getLongLabelForLevel(level: Int): String
    fun firstFloorOffset(): Int
    fun defaultLevel(): Int
    fun emptyStateNoInternetTitle(): String
    fun emptyStateNoInternetBody(): String
    fun emptyStateNoInternetCallToAction(): String
    fun emptyStateConnectionFailedTitle(): String
    fun emptyStateConnectionFailedBody(): String
    fun emptyStateConnectionFailedCallToAction(): String
    /**
     * The no-map and no-venues-found states have only a title and a body here, with no
     * call-to-action text, unlike the other empty states.
     */
    fun emptyStateNoMapTitle(): String
    fun emptyStateNoMapBody(): String
    fun emptyStateGenericTitle(): String
    fun emptyStateGenericBody(): String
    fun emptyStateGenericCallToAction(): String
    fun emptyStateNoVenuesFoundTitle(): String
    fun emptyStateNoVenuesFoundBody(): String
    fun venueSelectCurrentLocationPlaceholder(): String
    fun findMeEnabled(): Boolean
    fun gpsEnabled(): Boolean
    fun beaconEnabled(): Boolean
    /**
     * These timing values are plain Longs whose unit the interface does not fix, so check the
     * implementation before comparing them with clock values.
     */
    fun locationRefreshFrequency(): Long
    fun lastLocationExpiration(): Long
    fun gpsFallbackPeriod(): Long
    fun findMeButtonText(): String
    fun locationErrorBlueToothUnsupported(): String
    fun locationErrorBlueToothDisabled(): String
    fun locationErrorLocationServicesDisabled(): String
    fun locationErrorBeaconServicesDisabled(): String
    fun locationErrorPermissionRequired(): String
    fun locationErrorNoInternet(): String
    fun locationErrorNotFound(): String
    fun navigationEnabled(): Boolean
    fun usesMetric(): Boolean
    fun averageWalkingSpeed(): Double
    /**
     * MapView.moveToLocationWithPoints multiplies a route step's spread (its largest distance in
     * metres from the points' middle) by this value to get the camera radius, so a 20 m spread
     * with 1.5 frames 30 m.
     */
    fun zoomRadiusMultiplier(): Double
    fun useGPSForNavigation(): Boolean
    fun defaultLevelForNavigation(): Int
    fun locationErrorNavigationNoBeacons(): String
    fun locationErrorNavigationWithGPS(): String
    fun getDirectionsUpStairs(): String
    fun getDirectionsDownStairs(): String
    fun getDirectionsUpElevator(): String
    fun getDirectionsDownElevator(): String
    fun getDirectionsTurnLeft(): String
    fun getDirectionsTurnRight(): String
    fun getDirectionsGoStraight(): String
    fun getDirectionsLeavingBuilding(): String
    fun getDirectionsEnteringBuilding(): String
    fun getDirectionsArrivedAtDestination(): String
}
