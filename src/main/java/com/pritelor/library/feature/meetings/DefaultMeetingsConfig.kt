/*
 * Reads the meetings time zone settings, taking a configured zone name with UTC as the fallback.
 */
package com.pritelor.library.feature.meetings

import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.services.Sync
import java.time.ZoneId

class DefaultMeetingsConfig : MeetingsConfig {
    override fun defaultTimeZone(): String =
        Settings.requireString("CONFIG_default_timezone", "UTC")

    /**
     * The device zone is used only when the hybrid setting and the at-home preference are both
     * true; otherwise ZoneId.of parses the configured name and throws if it is not a valid zone
     * ID.
     */
    override fun zoneId(): ZoneId {
        return if (Settings.getBoolean("CONFIG_enable_hybrid_time_zone_setting", false)
            && Sync.get("pref_hybrid_at_home", false) as Boolean
        ) {
            ZoneId.systemDefault()
        } else {
            ZoneId.of(defaultTimeZone())
        }
    }
}
