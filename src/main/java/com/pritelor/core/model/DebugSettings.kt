/*
 * The app's debug switches, kept in the app's preferences: debug mode (extra menu items, no crash
 * reports) and whether events that are not active yet can be opened.
 */
package com.pritelor.core.model

import com.xomodigital.azimov.model.Prefs

class DebugSettings private constructor() {

    /** Whether coming-soon (inactive) events open instead of being refused. */
    var showComingSoonEvents: Boolean
        get() = Prefs.getInstance().get(PREF_SHOW_COMING_SOON, false)
        set(value) = Prefs.getInstance().put(PREF_SHOW_COMING_SOON, value)

    companion object {
        private const val PREF_DEBUG_MODE = "debug_mode"
        private const val PREF_SHOW_COMING_SOON = "debug_show_coming_soon_events"
        private val instance = DebugSettings()

        @JvmStatic
        fun getInstance(): DebugSettings = instance

        /** Whether the app runs in debug mode. */
        @JvmStatic
        var debugMode: Boolean
            get() = Prefs.getInstance().get(PREF_DEBUG_MODE, false)
            set(value) = Prefs.getInstance().put(PREF_DEBUG_MODE, value)

        @JvmStatic
        fun isEnabled(): Boolean = debugMode
    }
}
