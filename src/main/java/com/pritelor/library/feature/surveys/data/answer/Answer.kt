/*
 * An answer as the user database keeps it and the surveys service receives it: the question it
 * answers, in which survey about which objects, and its value as text (an option id, a number, or
 * for multi select a JSON array of option ids).
 */
package com.pritelor.library.feature.surveys.data.answer

import com.pritelor.library.feature.surveys.data.survey.Link

data class Answer(
    val answerId: String,
    val surveyId: String,
    val surveyItemId: String,
    val links: List<Link>,
    val value: String?,
)

/** The answers of one survey about some objects, as submitted together. */
data class AnswerSet(
    val surveyId: String,
    val links: List<Link>,
    val answers: List<Answer>,
)
