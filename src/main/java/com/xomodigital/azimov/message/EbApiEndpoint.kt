/*
 * The app's backend API: its base URL, from the CONFIG_eb_api_base_url setting or, by default, the
 * eb_api_base_url string. Feature services without a base URL of their own fall back to it.
 */
package com.xomodigital.azimov.message

import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings

object EbApiEndpoint {
    @JvmStatic
    fun getBaseUrl(): String = Settings.requireString("CONFIG_eb_api_base_url", R.string.eb_api_base_url)
}
