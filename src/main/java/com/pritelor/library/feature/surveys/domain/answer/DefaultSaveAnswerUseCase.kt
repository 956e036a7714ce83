/*
 * Stores an answer in the answer repository; the repository refuses answers to a submitted survey.
 */
package com.pritelor.library.feature.surveys.domain.answer

import com.pritelor.library.feature.surveys.data.answer.AnswerRepository
import io.reactivex.rxjava3.core.Completable

class DefaultSaveAnswerUseCase(
    private val answerRepository: AnswerRepository,
    private val transformer: AnswerDTOTransformer,
) : SaveAnswerUseCase {
    override fun saveAnswer(answer: AnswerDTO<*>): Completable =
        Completable.defer { answerRepository.saveAnswer(transformer.transform(answer)) }
}
