/*
 * Settings of the surveys feature: the surveys service's base URL and whether surveys and answers
 * are synced with it.
 */
package com.pritelor.library.feature.surveys

interface SurveyConfig {
    fun surveysBaseUrl(): String

    fun surveysSyncEnabled(): Boolean
}
