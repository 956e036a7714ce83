/*
 * Reads the surveys screen's texts from SEMANTICS_ settings, with string resources as defaults.
 */
package com.pritelor.library.feature.surveys

import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings

class DefaultSurveyScreenConfig : SurveyScreenConfig {
    override fun submitButtonTitle(): String =
        Settings.requireString("SEMANTICS_surveys_submit_button_title", R.string.surveys_submit_button_title)

    override fun submitButtonSubmittedTitle(): String =
        Settings.requireString("SEMANTICS_surveys_submitted_button_title", R.string.surveys_submitted_button_title)
}
