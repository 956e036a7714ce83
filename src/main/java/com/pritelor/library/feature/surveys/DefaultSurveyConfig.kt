/*
 * Supplies survey settings: the base URL comes from Settings, falling back to a string resource
 * when absent, and the sync flag defaults to true.
 */
package com.pritelor.library.feature.surveys

import android.content.Context

import com.xomodigital.azimov.Settings

internal class DefaultSurveyConfig(private val context: Context) : SurveyConfig {
    override fun surveysBaseUrl(): String =
        Settings.getString("CONFIG_surveys_base_url")
            ?: context.getString(R.string.surveys_base_url)

    override fun surveysSyncEnabled(): Boolean =
        Settings.getBoolean("CONFIG_surveys_sync_enabled", true)
}
