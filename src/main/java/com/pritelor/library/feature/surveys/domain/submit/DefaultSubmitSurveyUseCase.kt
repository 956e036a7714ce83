/*
 * Marks the survey's answers submitted on the device, then sends them with an update from the
 * surveys service. When sending fails the answers stay marked and go with the next sync; the
 * submit itself still succeeds.
 */
package com.pritelor.library.feature.surveys.domain.submit

import com.pritelor.library.feature.surveys.data.answer.AnswerRepository
import com.pritelor.library.feature.surveys.domain.UpdateRepositoryUseCase
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Completable

class DefaultSubmitSurveyUseCase(
    private val updateRepositoryUseCase: UpdateRepositoryUseCase,
    private val answerRepository: AnswerRepository,
    private val transformer: SubmitDTOTransformer,
) : SubmitSurveyUseCase {
    override fun submit(submitDTO: SubmitDTO): Completable =
        answerRepository.submit(submitDTO.surveyId, transformer.toLinks(submitDTO))
            .andThen(
                updateRepositoryUseCase.updateFromRemote()
                    .doOnError { Log.w(TAG, "Submitted answers not sent yet", it) }
                    .onErrorComplete()
            )

    companion object {
        private const val TAG = "DefaultSubmitSurveyUseCase"
    }
}
