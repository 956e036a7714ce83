/*
 * Turns a stored survey question and the attendee's stored answer to it into the question's
 * SurveyItemDTO, decoding the answer's text value for the question's kind; an unknown kind gives
 * null. A rating without an answer starts at its default.
 */
package com.pritelor.library.feature.surveys.domain

import com.pritelor.library.feature.surveys.data.answer.Answer
import com.pritelor.library.feature.surveys.data.survey.SurveyItem
import com.pritelor.library.feature.surveys.domain.answer.MultiSelectQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.RatingQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.SingleSelectQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.TextQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.TrueFalseQuestionAnswerDTO
import org.json.JSONArray
import org.json.JSONException

/**
 * Holds no state, so one instance can transform any number of items.
 */
open class SurveyItemDTOTransformer {

    /**
     * Returns null for any type outside the five it knows; DefaultSurveyUseCase drops those
     * questions.
     */
    open fun transform(
        item: SurveyItem,
        answer: Answer?,
        surveyId: String,
        linkedObjects: List<LinkedObjectDTO>,
    ): SurveyItemDTO? {
        // Both are null when the question has no stored answer. A null answerId later gets a fresh
        // one from AnswerDTOTransformer on the first save.
        val answerId = answer?.answerId
        val value = answer?.value
        // Built for every kind, but only single select, multi select and true/false items keep it.
        val options = item.options.map { SurveyItemOptionDTO(it.id, it.text) }
        return when (item.type) {
            SurveyItem.TYPE_TEXT -> TextQuestionItemDTO(
                item.id, item.title,
                TextQuestionAnswerDTO(surveyId, linkedObjects, item.id, answerId, value)
            )
            SurveyItem.TYPE_SINGLE_SELECT -> SingleSelectQuestionItemDTO(
                item.id, item.title, options,
                SingleSelectQuestionAnswerDTO(surveyId, linkedObjects, item.id, answerId, value)
            )
            SurveyItem.TYPE_MULTI_SELECT -> MultiSelectQuestionItemDTO(
                item.id, item.title, options,
                MultiSelectQuestionAnswerDTO(surveyId, linkedObjects, item.id, answerId, decodeList(value))
            )
            SurveyItem.TYPE_RATING -> RatingQuestionItemDTO(
                id = item.id,
                title = item.title,
                answer = RatingQuestionAnswerDTO(
                    surveyId, linkedObjects, item.id, answerId, value?.toIntOrNull() ?: item.default
                ),
                minValue = item.minValue ?: 1,
                maxValue = item.maxValue ?: 5,
                minText = item.minText,
                maxText = item.maxText,
                default = item.default,
                increment = item.increment ?: 1,
            )
            SurveyItem.TYPE_TRUE_FALSE -> TrueFalseQuestionItemDTO(
                item.id, item.title, options,
                TrueFalseQuestionAnswerDTO(surveyId, linkedObjects, item.id, answerId, value)
            )
            else -> null
        }
    }

    /**
     * Null or "" gives an empty list; ["a","b"] gives [a, b]. Text that is not a JSON array gives
     * an empty list instead of an exception, so a bad stored value does not fail the survey.
     */
    private fun decodeList(value: String?): List<String> {
        if (value.isNullOrEmpty()) return emptyList()
        return try {
            JSONArray(value).let { array -> (0 until array.length()).map { array.getString(it) } }
        } catch (e: JSONException) {
            emptyList()
        }
    }
}
