/*
 * The user's analytics privacy choice, read from the global preferences: off, anonymous (events
 * without the user's identity, no group calls) or full. Analytics is on and not anonymous until
 * the user chooses otherwise.
 */
package com.pritelor.analytics2.data

import android.content.Context
import android.content.SharedPreferences

class AnalyticsConfig(
    val context: Context,
    private val prefs: SharedPreferences
) {
    val isEnabled: Boolean
        get() = prefs.getBoolean(KEY_ENABLED, true)

    val isAnonymous: Boolean
        get() = prefs.getBoolean(KEY_ANONYMOUS, false)

    companion object {
        const val KEY_ENABLED = "analytics_enabled"
        const val KEY_ANONYMOUS = "analytics_anonymous"
    }
}
