/*
 * Settings of the multi-event guide: where the events list is downloaded from and how long an
 * opened event counts as recent.
 */
package com.pritelor.multievent

import android.content.Context
import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings

open class MEGConfig(private val context: Context) {

    open fun eventsBaseUrl(): String = Settings.requireString("CONFIG_meg_base_url", R.string.meg_base_url)

    /** How long after being opened an event stays in the recent list, in milliseconds. */
    open fun recentlyViewedLimit(): Long = Settings.getLong("CONFIG_meg_recently_viewed_days", 30) * 24 * 60 * 60 * 1000L
}
