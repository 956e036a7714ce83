/*
 * Keeps the version of the surveys and of the answers last received from the surveys service;
 * null when none was received yet.
 */
package com.pritelor.library.feature.surveys.data

interface SurveyVersionPersistence {
    var surveyVersion: Int?
    var answerVersion: Int?
}
