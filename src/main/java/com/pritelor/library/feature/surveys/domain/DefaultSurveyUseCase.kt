/*
 * Joins the stored surveys about the linked objects with the attendee's answers and submit state
 * into SurveyDTOs; questions of a kind SurveyItemDTOTransformer doesn't know are left out.
 */
package com.pritelor.library.feature.surveys.domain

import com.pritelor.library.feature.surveys.data.answer.AnswerRepository
import com.pritelor.library.feature.surveys.data.survey.Link
import com.pritelor.library.feature.surveys.data.survey.Survey
import com.pritelor.library.feature.surveys.data.survey.SurveyRepository
import com.pritelor.library.feature.surveys.domain.submit.SubmitDTO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Stateless apart from its three collaborators, so one instance can serve every screen that asks
 * for surveys.
 */
class DefaultSurveyUseCase(
    private val surveyRepository: SurveyRepository,
    private val answerRepository: AnswerRepository,
    private val transformer: SurveyItemDTOTransformer,
) : SurveyUseCase {

    /**
     * Surveys are converted one after another by concatMapSingle, so the list keeps the
     * repository's order; an error from any survey's answer lookup fails the whole Single.
     */
    override fun getSurveys(linkedObjects: List<LinkedObjectDTO>): Single<List<SurveyDTO>> {
        // Built once and passed both to the survey query and to every answer and submit lookup, so
        // all of them use the same links.
        val links = linkedObjects.map { Link(it.type, it.id) }
        return surveyRepository.getSurveys(links)
            .flatMapObservable { Observable.fromIterable(it) }
            .concatMapSingle { toDTO(it, links, linkedObjects) }
            .toList()
    }

    /**
     * Both answer queries run under zip; each question takes the first answer whose surveyItemId
     * equals its id, or null when there is none. Questions the transformer maps to null are
     * dropped, so items can be shorter than survey.items.
     */
    private fun toDTO(survey: Survey, links: List<Link>, linkedObjects: List<LinkedObjectDTO>): Single<SurveyDTO> =
        Single.zip(
            answerRepository.getAnswers(survey.id, links),
            answerRepository.isSubmitted(survey.id, links)
        ) { answers, submitted ->
            SurveyDTO(
                id = survey.id,
                title = survey.title,
                items = survey.items.mapNotNull { item ->
                    transformer.transform(item, answers.firstOrNull { it.surveyItemId == item.id }, survey.id, linkedObjects)
                },
                submitDTO = SubmitDTO(survey.id, linkedObjects, submitted)
            )
        }
}
