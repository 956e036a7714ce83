/*
 * The questions of a survey, one class per question kind, each with its current answer: text,
 * single select, multi select, rating and true/false.
 */
package com.pritelor.library.feature.surveys.domain

import com.pritelor.library.feature.surveys.domain.answer.MultiSelectQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.RatingQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.SingleSelectQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.TextQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.TrueFalseQuestionAnswerDTO

/**
 * Every subclass is a data class, so two items are equal only when all their fields, the answer
 * included, are equal.
 */
abstract class SurveyItemDTO {
    /**
     * SurveyItemDTOTransformer also passes this id as the surveyItemId of the item's answer.
     */
    abstract val id: String
    abstract val title: String
}

/** One choice of a select or true/false question. */
data class SurveyItemOptionDTO(val id: String, val text: String)

/**
 * The answer value is the free text, or null when nothing is stored.
 */
data class TextQuestionItemDTO(
    override val id: String,
    override val title: String,
    val answer: TextQuestionAnswerDTO,
) : SurveyItemDTO()

/**
 * The answer value is the id of one entry of options, or null when nothing is chosen.
 */
data class SingleSelectQuestionItemDTO(
    override val id: String,
    override val title: String,
    val options: List<SurveyItemOptionDTO>,
    val answer: SingleSelectQuestionAnswerDTO,
) : SurveyItemDTO()

/**
 * The answer value is empty when nothing is chosen or the stored value could not be decoded.
 */
data class MultiSelectQuestionItemDTO(
    override val id: String,
    override val title: String,
    val options: List<SurveyItemOptionDTO>,
    val answer: MultiSelectQuestionAnswerDTO,
) : SurveyItemDTO()

/**
 * SurveyItemDTOTransformer always sets minValue, maxValue and increment, using 1, 5 and 1 when the
 * question leaves them out; default and the two texts may be null.
 */
data class RatingQuestionItemDTO(
    override val id: String,
    override val title: String,
    val answer: RatingQuestionAnswerDTO,
    val minValue: Int,
    val maxValue: Int,
    val minText: String?,
    val maxText: String?,
    val default: Int?,
    val increment: Int,
) : SurveyItemDTO()

/**
 * Has the same fields as SingleSelectQuestionItemDTO but is a separate type, so a check on the
 * class tells the two kinds apart.
 */
data class TrueFalseQuestionItemDTO(
    override val id: String,
    override val title: String,
    val options: List<SurveyItemOptionDTO>,
    val answer: TrueFalseQuestionAnswerDTO,
) : SurveyItemDTO()
