/*
 * Texts of the event's SEMANTICS_ settings that several features share, each falling back to a
 * bundled string.
 */
package com.pritelor.config

import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings

object SEMANTICS {
    @JvmStatic
    fun favoritesEmptyTitle(): String =
        Settings.requireString("SEMANTICS_favorites_empty_title", R.string.favorites_empty_title)

    @JvmStatic
    fun favoritesEmptySubtitle(): String =
        Settings.requireString("SEMANTICS_favorites_empty_subtitle", R.string.favorites_empty_subtitle)

    @JvmStatic
    fun logoutSwitchEventsMessage(): String =
        Settings.requireString("SEMANTICS_logout_switch_events_message", R.string.logout_switch_events_message)
}
