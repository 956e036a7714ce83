/*
 * Typed reads of the event's CONFIG_ settings that several features share, each with its default.
 */
package com.pritelor.config

import com.xomodigital.azimov.Settings

object CONFIG {
    /** The event's time zone id, or null when the event names none. */
    @JvmStatic
    fun defaultTimezone(): String? = Settings.getString("CONFIG_default_timezone")

    /** Whether a signed-in attendee keeps a profile per event (switching events asks to log out). */
    @JvmStatic
    fun attendeeMultiProfile(): Boolean = Settings.getBoolean("CONFIG_attendee_multi_profile", false)

    /** Whether a venue's favorite state is that of its event type. */
    @JvmStatic
    fun venueFallthroughToEventType(): Boolean =
        Settings.getBoolean("CONFIG_venue_fallthrough_to_event_type", false)

    @JvmStatic
    fun showVenueRowThumbnail(): Boolean = Settings.getBoolean("CONFIG_show_venue_row_thumbnail", false)

    /** Whether favorites of [type] are listed under separators. */
    @JvmStatic
    fun enableFavoriteSeparatorForType(type: String): Boolean =
        Settings.getBoolean("CONFIG_enable_favorite_separator_$type", false)

    /** Seconds each banner of the What's On gallery shows. */
    @JvmStatic
    fun whatsonBannerDurationSec(): Double = Settings.getDouble("CONFIG_whatson_banner_duration_sec", 5.0)
}
