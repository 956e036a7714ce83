/*
 * Texts of the surveys screen: the submit button's label before and after a survey is submitted.
 */
package com.pritelor.library.feature.surveys

interface SurveyScreenConfig {
    fun submitButtonTitle(): String

    fun submitButtonSubmittedTitle(): String
}
