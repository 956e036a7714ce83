/*
 * Reads the push settings: the Airship device API URL (CONFIG_airship_device_url) and the push
 * message screen's error texts (SEMANTICS_push_message_error_*), with the app's string resources
 * as defaults.
 */
package com.pritelor.push

import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings

class DefaultPushConfig : PushConfig {
    override fun airshipDeviceUrl(): String =
        Settings.requireString("CONFIG_airship_device_url", R.string.airship_device_url)

    override fun messageErrorStateTitle(): String =
        Settings.requireString("SEMANTICS_push_message_error_title", R.string.push_message_error_title)

    override fun messageErrorStateSubtitle(): String =
        Settings.requireString("SEMANTICS_push_message_error_subtitle", R.string.push_message_error_subtitle)
}
