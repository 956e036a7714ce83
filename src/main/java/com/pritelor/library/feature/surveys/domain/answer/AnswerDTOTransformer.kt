/*
 * Turns an answer DTO into the answer the user database keeps: its value as text (multi select as
 * a JSON array of option ids) and a new answer id when it has none yet.
 */
package com.pritelor.library.feature.surveys.domain.answer

import com.pritelor.library.feature.surveys.data.answer.Answer
import com.pritelor.library.feature.surveys.data.survey.Link
import org.json.JSONArray
import java.util.UUID

open class AnswerDTOTransformer {
    open fun transform(answer: AnswerDTO<*>): Answer = Answer(
        answerId = answer.answerId ?: UUID.randomUUID().toString(),
        surveyId = answer.surveyId,
        surveyItemId = answer.surveyItemId,
        links = answer.linkedObjects.map { Link(it.type, it.id) },
        value = when (val value = answer.value) {
            null -> null
            is List<*> -> JSONArray(value).toString()
            else -> value.toString()
        }
    )
}
