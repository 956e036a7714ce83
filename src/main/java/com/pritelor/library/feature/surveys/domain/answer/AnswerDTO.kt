/*
 * The attendee's answer to one question of a survey about some linked objects, one class per
 * question kind with its value's type (answerId is null until the answer is first stored).
 */
package com.pritelor.library.feature.surveys.domain.answer

import com.pritelor.library.feature.surveys.domain.LinkedObjectDTO

abstract class AnswerDTO<T> {
    abstract val surveyId: String
    abstract val linkedObjects: List<LinkedObjectDTO>
    abstract val surveyItemId: String
    abstract val answerId: String?
    abstract val value: T
}

data class TextQuestionAnswerDTO(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectDTO>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?,
) : AnswerDTO<String?>()

/** The value is the chosen option's id. */
data class SingleSelectQuestionAnswerDTO(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectDTO>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?,
) : AnswerDTO<String?>()

/** The value is the chosen options' ids. */
data class MultiSelectQuestionAnswerDTO(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectDTO>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: List<String>,
) : AnswerDTO<List<String>>()

data class RatingQuestionAnswerDTO(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectDTO>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: Int?,
) : AnswerDTO<Int?>()

/** The value is the chosen option's id. */
data class TrueFalseQuestionAnswerDTO(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectDTO>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?,
) : AnswerDTO<String?>()
