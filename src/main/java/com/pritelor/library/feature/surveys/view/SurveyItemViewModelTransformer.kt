/*
 * Turns survey data objects into the flat list of rows a survey screen shows, and turns edited
 * answers and submit state back into data objects. For each distinct survey,
 * transformToViewModel(List) emits a title row, one row per supported question and a submit row,
 * using the per-item, per-answer and submit overloads. transformToDTO is the reverse direction for
 * answers and the submit row. updateSurveyItemAnswer swaps a new answer into the row it belongs
 * to. Every member is open, so a subclass can override any single mapping; the only state is the
 * screen config, read for the submit button labels.
 */
package com.pritelor.library.feature.surveys.view

import com.pritelor.library.feature.surveys.SurveyScreenConfig
import com.pritelor.library.feature.surveys.domain.LinkedObjectDTO
import com.pritelor.library.feature.surveys.domain.MultiSelectQuestionItemDTO
import com.pritelor.library.feature.surveys.domain.RatingQuestionItemDTO
import com.pritelor.library.feature.surveys.domain.SingleSelectQuestionItemDTO
import com.pritelor.library.feature.surveys.domain.SurveyDTO
import com.pritelor.library.feature.surveys.domain.SurveyItemDTO
import com.pritelor.library.feature.surveys.domain.TextQuestionItemDTO
import com.pritelor.library.feature.surveys.domain.TrueFalseQuestionItemDTO
import com.pritelor.library.feature.surveys.domain.answer.AnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.MultiSelectQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.RatingQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.SingleSelectQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.TextQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.answer.TrueFalseQuestionAnswerDTO
import com.pritelor.library.feature.surveys.domain.submit.SubmitDTO
import com.pritelor.library.feature.surveys.view.model.AnswerViewModel
import com.pritelor.library.feature.surveys.view.model.LinkedObjectViewModel
import com.pritelor.library.feature.surveys.view.model.MultiSelectQuestionAnswerViewModel
import com.pritelor.library.feature.surveys.view.model.RatingQuestionAnswerViewModel
import com.pritelor.library.feature.surveys.view.model.SingleSelectQuestionAnswerViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyItemOptionViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyItemViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyMultiSelectQuestionViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyRatingQuestionViewModel
import com.pritelor.library.feature.surveys.view.model.SurveySingleSelectQuestionViewModel
import com.pritelor.library.feature.surveys.view.model.SurveySubmitViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyTextQuestionViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyTitleViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyTrueFalseQuestionViewModel
import com.pritelor.library.feature.surveys.view.model.TextQuestionAnswerViewModel
import com.pritelor.library.feature.surveys.view.model.TrueFalseQuestionAnswerViewModel

/**
 * Keeps no mutable state, so one instance can serve repeated transforms; config is read only when
 * building a submit row.
 */
open class SurveyItemViewModelTransformer(private val config: SurveyScreenConfig) {

    /**
     * Output is title, questions, then submit, for each survey in input order; e.g. surveys [A, B,
     * A] where A has three items, one of an unsupported type, give A's title, two question rows
     * and A's submit, followed by B's rows.
     */
    open fun transformToViewModel(surveys: List<SurveyDTO>) : List<SurveyItemViewModel> {
        // distinctBy keeps the first survey with each id, so a repeated id adds no second block of
        // rows; an empty list gives an empty result.
        return surveys
            .distinctBy { it.id }
            .flatMap {
            // The item overload returns null for item types it does not handle, and mapNotNull
            // drops those so only rendered questions appear.
            listOf(SurveyTitleViewModel(it.title)) +
               it.items.mapNotNull { item ->
                   transformToViewModel(item)
               } + listOf(transformToViewModel(it.submitDTO))
        }
    }

    /**
     * Picks the row type by the runtime class of the item, copying id and title and building its
     * answer from the item's own answer with the same field mapping the AnswerDTO overload uses;
     * any other subclass gives null, which the list overload drops.
     */
    open fun transformToViewModel(surveyItemDTO: SurveyItemDTO) : SurveyItemViewModel? {
        return when (surveyItemDTO) {
            is TextQuestionItemDTO -> {
                val answerViewModel = TextQuestionAnswerViewModel(
                    surveyId = surveyItemDTO.answer.surveyId,
                    linkedObjects = surveyItemDTO.answer.linkedObjects.toViewModel(),
                    surveyItemId = surveyItemDTO.answer.surveyItemId,
                    answerId = surveyItemDTO.answer.answerId,
                    value = surveyItemDTO.answer.value
                )
                SurveyTextQuestionViewModel(
                    id = surveyItemDTO.id,
                    title = surveyItemDTO.title,
                    answer = answerViewModel,
                )
            }
            is SingleSelectQuestionItemDTO -> {
                val answerViewModel = SingleSelectQuestionAnswerViewModel(
                    surveyId = surveyItemDTO.answer.surveyId,
                    linkedObjects = surveyItemDTO.answer.linkedObjects.toViewModel(),
                    surveyItemId = surveyItemDTO.answer.surveyItemId,
                    answerId = surveyItemDTO.answer.answerId,
                    value = surveyItemDTO.answer.value
                )
                // Options keep their order and carry only id and text.
                val options = surveyItemDTO.options.map {
                    SurveyItemOptionViewModel(
                        id = it.id,
                        text = it.text
                    )
                }
                SurveySingleSelectQuestionViewModel(
                    id = surveyItemDTO.id,
                    title = surveyItemDTO.title,
                    options = options,
                    answer = answerViewModel,
                )
            }
            is MultiSelectQuestionItemDTO -> {
                val answerViewModel = MultiSelectQuestionAnswerViewModel(
                    surveyId = surveyItemDTO.answer.surveyId,
                    linkedObjects = surveyItemDTO.answer.linkedObjects.toViewModel(),
                    surveyItemId = surveyItemDTO.answer.surveyItemId,
                    answerId = surveyItemDTO.answer.answerId,
                    value = surveyItemDTO.answer.value
                )
                val options = surveyItemDTO.options.map {
                    SurveyItemOptionViewModel(
                        id = it.id,
                        text = it.text
                    )
                }
                SurveyMultiSelectQuestionViewModel(
                    id = surveyItemDTO.id,
                    title = surveyItemDTO.title,
                    options = options,
                    answer = answerViewModel,
                )
            }
            is RatingQuestionItemDTO -> {
                val answerViewModel = RatingQuestionAnswerViewModel(
                    surveyId = surveyItemDTO.answer.surveyId,
                    linkedObjects = surveyItemDTO.answer.linkedObjects.toViewModel(),
                    surveyItemId = surveyItemDTO.answer.surveyItemId,
                    answerId = surveyItemDTO.answer.answerId,
                    value = surveyItemDTO.answer.value
                )
                // The rating bounds, end labels, default and increment are passed through
                // unchanged; no range check is made here.
                SurveyRatingQuestionViewModel(
                    id = surveyItemDTO.id,
                    title = surveyItemDTO.title,
                    answer = answerViewModel,
                    minValue = surveyItemDTO.minValue,
                    maxValue = surveyItemDTO.maxValue,
                    maxText = surveyItemDTO.maxText,
                    minText = surveyItemDTO.minText,
                    default = surveyItemDTO.default,
                    increment = surveyItemDTO.increment,
                )
            }
            is TrueFalseQuestionItemDTO -> {
                val answerViewModel = TrueFalseQuestionAnswerViewModel(
                    surveyId = surveyItemDTO.answer.surveyId,
                    linkedObjects = surveyItemDTO.answer.linkedObjects.toViewModel(),
                    surveyItemId = surveyItemDTO.answer.surveyItemId,
                    answerId = surveyItemDTO.answer.answerId,
                    value = surveyItemDTO.answer.value
                )
                // True/false questions carry their choices as options, like the select types,
                // rather than a fixed pair.
                val options = surveyItemDTO.options.map {
                    SurveyItemOptionViewModel(
                        id = it.id,
                        text = it.text
                    )
                }
                SurveyTrueFalseQuestionViewModel(
                    id = surveyItemDTO.id,
                    title = surveyItemDTO.title,
                    options = options,
                    answer = answerViewModel,
                )
            }
             else -> null
        }
    }

    /**
     * Maps one answer data object to its view-model twin with the same surveyId, surveyItemId,
     * answerId and value, converting linked objects; an answer of any other subclass gives null.
     */
    open fun transformToViewModel(answer: AnswerDTO<*>) : AnswerViewModel<*>? {
        return when (answer) {
            is TextQuestionAnswerDTO -> TextQuestionAnswerViewModel(
                surveyId = answer.surveyId,
                linkedObjects = answer.linkedObjects.toViewModel(),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
            is SingleSelectQuestionAnswerDTO -> SingleSelectQuestionAnswerViewModel(
                surveyId = answer.surveyId,
                linkedObjects = answer.linkedObjects.toViewModel(),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
            is MultiSelectQuestionAnswerDTO -> MultiSelectQuestionAnswerViewModel(
                surveyId = answer.surveyId,
                linkedObjects = answer.linkedObjects.toViewModel(),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
            is RatingQuestionAnswerDTO -> RatingQuestionAnswerViewModel(
                surveyId = answer.surveyId,
                linkedObjects = answer.linkedObjects.toViewModel(),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
            is TrueFalseQuestionAnswerDTO -> TrueFalseQuestionAnswerViewModel(
                surveyId = answer.surveyId,
                linkedObjects = answer.linkedObjects.toViewModel(),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
            else -> null
        }
    }

    /**
     * The label follows the submitted flag: true gives config.submitButtonSubmittedTitle(), false
     * gives config.submitButtonTitle().
     */
    open fun transformToViewModel(submitDTO: SubmitDTO) : SurveySubmitViewModel = SurveySubmitViewModel(
        surveyId = submitDTO.surveyId,
        linkedObjects = submitDTO.linkedObjects.toViewModel(),
        text = if (submitDTO.submitted) config.submitButtonSubmittedTitle() else config.submitButtonTitle(),
        submitted = submitDTO.submitted
    )

    /**
     * Inverse of the AnswerDTO overload above: each answer view model becomes the data class of
     * the same question kind with identical fields, and an unknown subclass gives null.
     */
    open fun transformToDTO(answer: AnswerViewModel<*>) : AnswerDTO<*>? {
        return when (answer) {
            is TextQuestionAnswerViewModel -> TextQuestionAnswerDTO(
                surveyId = answer.surveyId,
                linkedObjects = answer.linkedObjects.toDTO(),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
            is SingleSelectQuestionAnswerViewModel -> SingleSelectQuestionAnswerDTO(
                surveyId = answer.surveyId,
                linkedObjects = answer.linkedObjects.toDTO(),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
            is MultiSelectQuestionAnswerViewModel -> MultiSelectQuestionAnswerDTO(
                surveyId = answer.surveyId,
                linkedObjects = answer.linkedObjects.toDTO(),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
            is RatingQuestionAnswerViewModel -> RatingQuestionAnswerDTO(
                surveyId = answer.surveyId,
                linkedObjects = answer.linkedObjects.toDTO(),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
            is TrueFalseQuestionAnswerViewModel -> TrueFalseQuestionAnswerDTO(
                surveyId = answer.surveyId,
                linkedObjects = answer.linkedObjects.toDTO(),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
            else -> null
        }
    }

    /**
     * Only surveyId, linked objects and the submitted flag go back; the button text is dropped
     * because it is derived from config on the way in.
     */
    open fun transformToDTO(viewModel: SurveySubmitViewModel) : SubmitDTO = SubmitDTO(
        surveyId = viewModel.surveyId,
        linkedObjects = viewModel.linkedObjects.toDTO(),
        submitted = viewModel.submitted
    )

    /**
     * Returns a copy of the item holding the new answer when the answer belongs to that item,
     * otherwise null; title and submit rows, and any other row type, always give null.
     */
    open fun updateSurveyItemAnswer(item: SurveyItemViewModel, answer: AnswerViewModel<*>) : SurveyItemViewModel? {
        return when (item) {
            is SurveyTextQuestionViewModel -> {
                // An answer belongs to an item when surveyId, surveyItemId and linkedObjects all
                // match; answerId is not compared, so an answer with a new answerId still replaces
                // the old one. List equality is order-sensitive, so the same linked objects in
                // another order do not match.
                if (item.answer.surveyId == answer.surveyId
                    && item.answer.surveyItemId == answer.surveyItemId
                    && item.answer.linkedObjects == answer.linkedObjects) {
                    // The cast requires a matching answer to be of this row's answer class; any
                    // other class makes it throw ClassCastException.
                    item.copy(answer = answer as TextQuestionAnswerViewModel)
                } else {
                    null
                }
            }
            is SurveySingleSelectQuestionViewModel -> {
                if (item.answer.surveyId == answer.surveyId
                    && item.answer.surveyItemId == answer.surveyItemId
                    && item.answer.linkedObjects == answer.linkedObjects) {
                    item.copy(answer = answer as SingleSelectQuestionAnswerViewModel)
                } else {
                    null
                }
            }
            is SurveyMultiSelectQuestionViewModel -> {
                if (item.answer.surveyId == answer.surveyId
                    && item.answer.surveyItemId == answer.surveyItemId
                    && item.answer.linkedObjects == answer.linkedObjects) {
                    item.copy(answer = answer as MultiSelectQuestionAnswerViewModel)
                } else {
                    null
                }
            }
            is SurveyRatingQuestionViewModel -> {
                if (item.answer.surveyId == answer.surveyId
                    && item.answer.surveyItemId == answer.surveyItemId
                    && item.answer.linkedObjects == answer.linkedObjects) {
                    item.copy(answer = answer as RatingQuestionAnswerViewModel)
                } else {
                    null
                }
            }
            is SurveyTrueFalseQuestionViewModel -> {
                if (item.answer.surveyId == answer.surveyId
                    && item.answer.surveyItemId == answer.surveyItemId
                    && item.answer.linkedObjects == answer.linkedObjects) {
                    item.copy(answer = answer as TrueFalseQuestionAnswerViewModel)
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Member extension, so it is callable only with this transformer in scope and a subclass can
     * override it; each linked object keeps its type and id, in order, and an empty list maps to
     * an empty list.
     */
    open fun List<LinkedObjectDTO>.toViewModel() : List<LinkedObjectViewModel> = map {
        LinkedObjectViewModel(type = it.type, id = it.id)
    }

    /**
     * Mirror of toViewModel above, used when answers and the submit state are sent back as data
     * objects.
     */
    open fun List<LinkedObjectViewModel>.toDTO() : List<LinkedObjectDTO> = map {
        LinkedObjectDTO(type = it.type, id = it.id)
    }
}
