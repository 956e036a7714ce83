/*
 * The answer a question row holds, one class per question kind with its value's type; the screen
 * replaces it as the attendee edits the row.
 */
package com.pritelor.library.feature.surveys.view.model

/**
 * T is the answer value's type, fixed by each subclass: String? for text, single-select and
 * true/false, List<String> for multi-select, and Int? for rating.
 */
abstract class AnswerViewModel<T> {
    abstract val surveyId: String
    abstract val linkedObjects: List<LinkedObjectViewModel>
    abstract val surveyItemId: String
    /**
     * Nullable in every subclass, unlike the survey and item ids.
     */
    abstract val answerId: String?
    abstract val value: T
}

/**
 * As data classes, answers compare by their fields, and an edited answer can be made from the old
 * one with copy(value = ...).
 */
data class TextQuestionAnswerViewModel(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectViewModel>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?,
) : AnswerViewModel<String?>()

data class SingleSelectQuestionAnswerViewModel(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectViewModel>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?,
) : AnswerViewModel<String?>()

/**
 * Value is a non-null list, so an answer with nothing chosen holds an empty list rather than null.
 */
data class MultiSelectQuestionAnswerViewModel(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectViewModel>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: List<String>,
) : AnswerViewModel<List<String>>()

/**
 * Holds a whole number or null; the row's range and increment are kept on
 * SurveyRatingQuestionViewModel, not here.
 */
data class RatingQuestionAnswerViewModel(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectViewModel>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: Int?,
) : AnswerViewModel<Int?>()

/**
 * Typed String? like the single-select answer, not Boolean.
 */
data class TrueFalseQuestionAnswerViewModel(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectViewModel>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?,
) : AnswerViewModel<String?>()
