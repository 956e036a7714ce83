/*
 * Supplies the Today service's base URL and the maximum stale age for cached data. It is open so
 * products can override either.
 */
package com.pritelor.library.feature.today

import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.Settings
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.concurrent.TimeUnit

open class TodayConfig {

    /**
     * Falls back to the sponsorship URL setting when no Today URL is set. toHttpUrl throws on an
     * invalid URL.
     */
    open fun serviceBaseUrl(): HttpUrl = (
            Settings.getString("CONFIG_today_service_base_url")
                ?: Settings.requireString(
                    "CONFIG_sponsorship_service_base_url",
                    R.string.CONFIG_sponsorship_service_base_url
                )
            ).toHttpUrl()

    open fun maxStaleAge(): Pair<Int, TimeUnit> {
        return Pair(1, TimeUnit.HOURS)
    }

}
