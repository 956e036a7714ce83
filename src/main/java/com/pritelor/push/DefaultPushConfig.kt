/*
 * Reads the push message screen's error texts from the SEMANTICS_push_message_error_* settings,
 * with the app's string resources as defaults.
 */
package com.pritelor.push

import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings

class DefaultPushConfig : PushConfig {
    override fun messageErrorStateTitle(): String =
        Settings.requireString("SEMANTICS_push_message_error_title", R.string.push_message_error_title)

    override fun messageErrorStateSubtitle(): String =
        Settings.requireString("SEMANTICS_push_message_error_subtitle", R.string.push_message_error_subtitle)
}
