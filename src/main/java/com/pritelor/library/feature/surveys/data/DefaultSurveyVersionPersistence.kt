/*
 * Keeps the survey and answer versions in the sync preferences, under the keys that
 * DefaultSurveysAppComponent clears when it restores the survey data.
 */
package com.pritelor.library.feature.surveys.data

import com.pritelor.core.model.PreferenceHelper

class DefaultSurveyVersionPersistence(private val preferenceHelper: PreferenceHelper) : SurveyVersionPersistence {

    override var surveyVersion: Int?
        get() = preferenceHelper.syncPreference.get(SURVEY_VERSION_KEY, null)?.toIntOrNull()
        set(value) = preferenceHelper.syncPreference.put(SURVEY_VERSION_KEY, value?.toString())

    override var answerVersion: Int?
        get() = preferenceHelper.syncPreference.get(ANSWER_VERSION_KEY, null)?.toIntOrNull()
        set(value) = preferenceHelper.syncPreference.put(ANSWER_VERSION_KEY, value?.toString())

    companion object {
        const val SURVEY_VERSION_KEY = "com.pritelor.library.feature.surveys.data.survey.version"
        const val ANSWER_VERSION_KEY = "com.pritelor.library.feature.surveys.data.answer.version"
    }
}
