/*
 * Gives the link-exchange base URL from the CONFIG_link_exchange_service_base_url setting, paired
 * with EbApiEndpoint's base URL.
 */
package com.pritelor.webview

import com.pritelor.ui.theming.config.ThemingConfig
import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.message.EbApiEndpoint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class DefaultWebViewConfig(
    private val themeConfig: ThemingConfig
) : WebViewConfig {
    override fun linkExchangeServiceBaseUrl(): HttpUrl {
        // toHttpUrl throws IllegalArgumentException if the resulting string is not a valid http or
        // https URL.
        return Settings.requireString(
            "CONFIG_link_exchange_service_base_url",
            EbApiEndpoint.getBaseUrl()
        ).toHttpUrl()
    }
}
