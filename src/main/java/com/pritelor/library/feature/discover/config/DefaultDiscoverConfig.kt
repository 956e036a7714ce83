/*
 * DiscoverConfig from the event's CONFIG_ settings, with the defaults below; the base URL defaults
 * to the app's local server.
 */
package com.pritelor.library.feature.discover.config

import com.pritelor.ui.theming.config.ThemingConfig
import com.xomodigital.azimov.Settings

open class DefaultDiscoverConfig(
    protected val themingConfig: ThemingConfig
) : DiscoverConfig {
    override fun baseUrl(): String =
        Settings.requireString("CONFIG_discover_base_url", "http://127.0.0.1:8080/")

    override fun welcomeTransparencyLayerEnabled(): Boolean =
        Settings.getBoolean("CONFIG_discoverv2_welcome_transparency_layer", true)

    override fun quickLinksDarkOverlayEnabled(): Boolean =
        Settings.getBoolean("CONFIG_discoverv2_quick_links_dark_overlay", true)
}
