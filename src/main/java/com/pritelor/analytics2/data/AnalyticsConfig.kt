/*
 * The user's analytics privacy choice, read from the global preferences: off, anonymous (events
 * without the user's identity, no group calls) or full. Analytics is on and not anonymous until
 * the user chooses otherwise.
 */
package com.pritelor.analytics2.data

import android.content.Context
import com.pritelor.core.model.Preference

class AnalyticsConfig(
    val context: Context,
    private val prefs: Preference
) {
    val isEnabled: Boolean
        get() = prefs.get(KEY_ENABLED, null) != "false"

    val isAnonymous: Boolean
        get() = prefs.get(KEY_ANONYMOUS, null) == "true"

    companion object {
        const val KEY_ENABLED = "analytics_enabled"
        const val KEY_ANONYMOUS = "analytics_anonymous"
    }
}
