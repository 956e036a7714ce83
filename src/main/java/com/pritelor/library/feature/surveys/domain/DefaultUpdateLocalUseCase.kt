/*
 * Updates the stored surveys first, then exchanges answers, with the surveys service.
 */
package com.pritelor.library.feature.surveys.domain

import com.pritelor.library.feature.surveys.data.answer.AnswerRepository
import com.pritelor.library.feature.surveys.data.survey.SurveyRepository
import io.reactivex.rxjava3.core.Completable

class DefaultUpdateLocalUseCase(
    private val surveyRepository: SurveyRepository,
    private val answerRepository: AnswerRepository,
) : UpdateRepositoryUseCase {
    override fun updateFromRemote(): Completable =
        surveyRepository.updateFromRemote().andThen(answerRepository.updateFromRemote())
}
