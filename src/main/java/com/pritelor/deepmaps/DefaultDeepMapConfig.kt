/*
 * Supplies deep-map feature switches, numeric tuning values and on-screen text by reading each one
 * from Settings on every call, with a default passed in each call. Flags and numbers come from
 * CONFIG_ keys, while text comes from SEMANTICS_ keys paired with a bundled string resource. Floor
 * names are built by picking a symbol or label template from the sign of the level and putting a
 * number where levelKey appears, through buildStringWithLevel. Nothing is cached, so a changed
 * setting shows up on the next call.
 */
package com.pritelor.deepmaps

import com.xomodigital.azimov.Settings

/**
 * The class is open, as are buildStringWithLevel and levelKey, so a subclass can change the
 * placeholder token or how the number is written while the choice of template by level stays here.
 */
open class DefaultDeepMapConfig : DeepMapConfig {
    override fun showLogos(): Boolean {
        // Logos are off unless configured, while the other display switches below default to on.
        return Settings.getBoolean("CONFIG_deepmaps_show_logo", false)
    }

    override fun enable3DMode(): Boolean {
        return Settings.getBoolean("CONFIG_deepmaps_enable_3d_mode", true)
    }

    override fun centerButtonEnabled(): Boolean {
        return Settings.getBoolean("CONFIG_deepmaps_enable_center_button", true)
    }

    /**
     * Each text getter hands requireString a SEMANTICS_ key together with the string resource of
     * the same name, so any change to one side should be made to both.
     */
    override fun centerButtonText(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_center_button_text",
            R.string.SEMANTICS_deepmaps_center_button_text
        )
    }

    override fun venueInfoEnabled(): Boolean {
        return Settings.getBoolean("CONFIG_deepmaps_enable_venue_info_button", true)
    }

    /**
     * The symbol and label templates below feed buildStringWithLevel, so each should contain
     * levelKey where the number goes; a template without it comes back unchanged for every level.
     */
    override fun getFloorSymbol(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_floor_symbol",
            R.string.SEMANTICS_deepmaps_floor_symbol
        )
    }

    override fun getFloorLabel(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_floor_label",
            R.string.SEMANTICS_deepmaps_floor_label
        )
    }

    override fun getGroundSymbol(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_ground_symbol",
            R.string.SEMANTICS_deepmaps_ground_symbol
        )
    }

    override fun getGroundLabel(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_ground_label",
            R.string.SEMANTICS_deepmaps_ground_label
        )
    }

    override fun getUndergroundSymbol(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_underground_symbol",
            R.string.SEMANTICS_deepmaps_underground_symbol
        )
    }

    override fun getUndergroundLabel(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_underground_label",
            R.string.SEMANTICS_deepmaps_underground_label
        )
    }

    /**
     * Negative levels drop their sign, so -2 puts 2 into the underground symbol. Level 0 puts 0
     * into the ground symbol. Positive levels are shifted by firstFloorOffset, so with the default
     * offset of 1, level 1 shows 2 and level 3 shows 4. Math.abs(Int.MIN_VALUE) stays negative,
     * and level plus offset overflows for values near Int.MAX_VALUE.
     */
    override fun getShortSymbolForLevel(level: Int): String {
        return if (level < 0) {
            buildStringWithLevel(getUndergroundSymbol(), Math.abs(level))
        } else if (level == 0) {
            buildStringWithLevel(getGroundSymbol(), level)
        } else {
            buildStringWithLevel(getFloorSymbol(), level + firstFloorOffset())
        }
    }

    /**
     * This uses the same thresholds as getShortSymbolForLevel but the long label templates, so
     * short and long names always carry the same number. For example, level 2 with offset 1 puts 3
     * into the floor label.
     */
    override fun getLongLabelForLevel(level: Int): String {
        return if (level < 0) {
            buildStringWithLevel(getUndergroundLabel(), Math.abs(level))
        } else if (level == 0) {
            buildStringWithLevel(getGroundLabel(), level)
        } else {
            buildStringWithLevel(getFloorLabel(), level + firstFloorOffset())
        }
    }

    /**
     * This replaces every occurrence of levelKey, not just the first. The number is written with
     * Int.toString, so there is no padding or grouping.
     */
    open fun buildStringWithLevel(string: String, level: Int): String {
        return string.replace(levelKey, level.toString())
    }

    /**
     * This is a getter that is evaluated on each use, so an override takes effect in
     * buildStringWithLevel with no setup order to respect.
     */
    open val levelKey: String
        get() = "{:level:}"

    /**
     * The offset is added only to positive levels, so ground and underground numbers are never
     * affected. A value of 0 shows the internal floor numbers as they are.
     */
    override fun firstFloorOffset(): Int {
        return Settings.getInt("CONFIG_deepmaps_first_floor_offset", 1)
    }

    /**
     * This follows the level numbering of getShortSymbolForLevel, where 0 is ground and negative
     * values are underground.
     */
    override fun defaultLevel(): Int {
        return Settings.getInt("CONFIG_deepmaps_default_level", 0)
    }

    /**
     * Empty-state text comes in groups of title, body and call to action for each failure case.
     * The no-map and no-venues groups have no call-to-action getter in this class.
     */
    override fun emptyStateNoInternetTitle(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_no_internet_title",
            R.string.SEMANTICS_deepmaps_empty_view_no_internet_title
        )
    }

    override fun emptyStateNoInternetBody(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_no_internet_body",
            R.string.SEMANTICS_deepmaps_empty_view_no_internet_body
        )
    }

    override fun emptyStateNoInternetCallToAction(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_no_internet_call_to_action",
            R.string.SEMANTICS_deepmaps_empty_view_no_internet_call_to_action
        )
    }

    override fun emptyStateConnectionFailedTitle(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_connection_failed_title",
            R.string.SEMANTICS_deepmaps_empty_view_connection_failed_title
        )
    }

    override fun emptyStateConnectionFailedBody(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_connection_failed_body",
            R.string.SEMANTICS_deepmaps_empty_view_connection_failed_body
        )
    }

    override fun emptyStateConnectionFailedCallToAction(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_connection_failed_call_to_action",
            R.string.SEMANTICS_deepmaps_empty_view_connection_failed_call_to_action
        )
    }

    override fun emptyStateNoMapTitle(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_no_map_title",
            R.string.SEMANTICS_deepmaps_empty_view_no_map_title
        )
    }

    override fun emptyStateNoMapBody(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_no_map_body",
            R.string.SEMANTICS_deepmaps_empty_view_no_map_body
        )
    }

    override fun emptyStateGenericTitle(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_generic_title",
            R.string.SEMANTICS_deepmaps_empty_view_generic_title
        )
    }

    override fun emptyStateGenericBody(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_generic_body",
            R.string.SEMANTICS_deepmaps_empty_view_generic_body
        )
    }

    override fun emptyStateGenericCallToAction(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_generic_call_to_action",
            R.string.SEMANTICS_deepmaps_empty_view_generic_call_to_action
        )
    }

    override fun emptyStateNoVenuesFoundTitle(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_no_venues_title",
            R.string.SEMANTICS_deepmaps_empty_view_no_venues_title
        )
    }

    override fun emptyStateNoVenuesFoundBody(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_empty_view_no_venues_body",
            R.string.SEMANTICS_deepmaps_empty_view_no_venues_body
        )
    }

    /**
     * Here the settings key and the resource name do not follow the same pattern, so search for
     * both when renaming or moving this text.
     */
    override fun venueSelectCurrentLocationPlaceholder(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_venue_list_current_location_title",
            R.string.deepmaps_venue_select_current_location
        )
    }

    /**
     * All three location switches default to off, so location lookup needs explicit configuration.
     * This class reads the GPS and beacon flags independently of this one, and combining them is
     * left to the caller.
     */
    override fun findMeEnabled(): Boolean {
        return Settings.getBoolean("CONFIG_deepmaps_find_my_location", false)
    }

    override fun gpsEnabled(): Boolean {
        return Settings.getBoolean("CONFIG_deepmaps_find_my_location_with_gps", false)
    }

    override fun beaconEnabled(): Boolean {
        return Settings.getBoolean("CONFIG_deepmaps_find_my_location_with_beacon", false)
    }

    /**
     * These values are returned as raw numbers with no unit conversion. The defaults of 5, 30 and
     * 30 come straight from the calls.
     */
    override fun locationRefreshFrequency(): Long {
        return Settings.getLong("CONFIG_deepmaps_find_me_frequency", 5)
    }

    override fun lastLocationExpiration(): Long {
        return Settings.getLong("CONFIG_deepmaps_last_location_expiry", 30)
    }

    override fun gpsFallbackPeriod(): Long {
        return Settings.getLong("CONFIG_deepmaps_gps_fallback_period", 30)
    }

    override fun findMeButtonText(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_map_find_me_title",
            R.string.SEMANTICS_deepmaps_map_find_me_title
        )
    }

    override fun locationErrorBlueToothUnsupported(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_location_error_unsupported",
            R.string.SEMANTICS_deepmaps_location_error_unsupported
        )
    }

    override fun locationErrorBlueToothDisabled(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_location_error_bluetooth_disabled",
            R.string.SEMANTICS_deepmaps_location_error_bluetooth_disabled
        )
    }

    override fun locationErrorLocationServicesDisabled(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_location_error_service_disabled",
            R.string.SEMANTICS_deepmaps_location_error_service_disabled
        )
    }

    override fun locationErrorBeaconServicesDisabled(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_location_error_alert_disabled",
            R.string.SEMANTICS_deepmaps_location_error_alert_disabled
        )
    }

    override fun locationErrorPermissionRequired(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_location_error_service_denied",
            R.string.SEMANTICS_deepmaps_location_error_service_denied
        )
    }

    override fun locationErrorNoInternet(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_location_error_no_internet",
            R.string.SEMANTICS_deepmaps_location_error_no_internet
        )
    }

    override fun locationErrorNotFound(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_location_error_no_beacons",
            R.string.SEMANTICS_deepmaps_location_error_no_beacons
        )
    }

    /**
     * Navigation is on by default and uses metric units unless configured otherwise.
     */
    override fun navigationEnabled(): Boolean {
        return Settings.getBoolean("CONFIG_deepmaps_enable_navigation", true)
    }

    override fun usesMetric(): Boolean {
        return Settings.getBoolean("CONFIG_deepmaps_use_metric_system", true)
    }

    /**
     * These are read with getDouble, and 1.4 and 1.5 are the values used when the keys are absent.
     */
    override fun averageWalkingSpeed(): Double {
        return Settings.getDouble("CONFIG_deepmaps_walking_speed", 1.4)
    }

    override fun zoomRadiusMultiplier(): Double {
        return Settings.getDouble("CONFIG_deepmaps_zoom_radius_multiplier", 1.5)
    }

    /**
     * GPS for navigation is off by default, and this switch is separate from gpsEnabled, which
     * governs find-my-location.
     */
    override fun useGPSForNavigation(): Boolean {
        return Settings.getBoolean("CONFIG_deepmaps_use_gps_for_navigation", false)
    }

    /**
     * This uses the same level numbering as defaultLevel but its own key, so the start floor of
     * the map and of navigation can differ.
     */
    override fun defaultLevelForNavigation(): Int {
        return Settings.getInt("CONFIG_deepmaps_default_level_for_navigation", 0)
    }

    /**
     * These two messages cover location problems during navigation and are kept apart from the
     * general location errors above.
     */
    override fun locationErrorNavigationNoBeacons(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_error_no_beacon_location_available",
            R.string.SEMANTICS_deepmaps_navigation_error_no_beacon_location_available
        )
    }

    override fun locationErrorNavigationWithGPS(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_error_gps_location_warning",
            R.string.SEMANTICS_deepmaps_navigation_error_gps_location_warning
        )
    }

    /**
     * Direction strings are returned as stored and, unlike the floor templates, are not passed
     * through buildStringWithLevel in this class.
     */
    override fun getDirectionsUpStairs(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_direction_stairs_up",
            R.string.SEMANTICS_deepmaps_navigation_direction_stairs_up
        )
    }

    override fun getDirectionsDownStairs(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_direction_stairs_down",
            R.string.SEMANTICS_deepmaps_navigation_direction_stairs_down
        )
    }

    override fun getDirectionsUpElevator(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_direction_elevator_up",
            R.string.SEMANTICS_deepmaps_navigation_direction_elevator_up
        )
    }

    override fun getDirectionsDownElevator(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_direction_elevator_down",
            R.string.SEMANTICS_deepmaps_navigation_direction_elevator_down
        )
    }

    override fun getDirectionsTurnLeft(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_direction_turn_left",
            R.string.SEMANTICS_deepmaps_navigation_direction_turn_left
        )
    }

    override fun getDirectionsTurnRight(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_direction_turn_right",
            R.string.SEMANTICS_deepmaps_navigation_direction_turn_right
        )
    }

    override fun getDirectionsGoStraight(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_direction_walk_straight",
            R.string.SEMANTICS_deepmaps_navigation_direction_walk_straight
        )
    }

    override fun getDirectionsLeavingBuilding(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_direction_exit_building",
            R.string.SEMANTICS_deepmaps_navigation_direction_exit_building
        )
    }

    override fun getDirectionsEnteringBuilding(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_direction_enter_building",
            R.string.SEMANTICS_deepmaps_navigation_direction_enter_building
        )
    }

    override fun getDirectionsArrivedAtDestination(): String {
        return Settings.requireString(
            "SEMANTICS_deepmaps_navigation_direction_arrived",
            R.string.SEMANTICS_deepmaps_navigation_direction_arrived
        )
    }
}
