/*
 * The rows of the surveys screen: a survey's title, one row per question kind (with its options
 * and answer) and its submit button.
 */
package com.pritelor.library.feature.surveys.view.model

abstract class SurveyItemViewModel

/** One choice of a select or true/false question row. */
data class SurveyItemOptionViewModel(val id: String, val text: String)

data class SurveyTitleViewModel(val title: String) : SurveyItemViewModel()

data class SurveyTextQuestionViewModel(
    val id: String,
    val title: String,
    val answer: TextQuestionAnswerViewModel,
) : SurveyItemViewModel()

data class SurveySingleSelectQuestionViewModel(
    val id: String,
    val title: String,
    val options: List<SurveyItemOptionViewModel>,
    val answer: SingleSelectQuestionAnswerViewModel,
) : SurveyItemViewModel()

data class SurveyMultiSelectQuestionViewModel(
    val id: String,
    val title: String,
    val options: List<SurveyItemOptionViewModel>,
    val answer: MultiSelectQuestionAnswerViewModel,
) : SurveyItemViewModel()

data class SurveyRatingQuestionViewModel(
    val id: String,
    val title: String,
    val answer: RatingQuestionAnswerViewModel,
    val minValue: Int,
    val maxValue: Int,
    val maxText: String?,
    val minText: String?,
    val default: Int?,
    val increment: Int,
) : SurveyItemViewModel()

data class SurveyTrueFalseQuestionViewModel(
    val id: String,
    val title: String,
    val options: List<SurveyItemOptionViewModel>,
    val answer: TrueFalseQuestionAnswerViewModel,
) : SurveyItemViewModel()

data class SurveySubmitViewModel(
    val surveyId: String,
    val linkedObjects: List<LinkedObjectViewModel>,
    val text: String,
    val submitted: Boolean,
) : SurveyItemViewModel()
