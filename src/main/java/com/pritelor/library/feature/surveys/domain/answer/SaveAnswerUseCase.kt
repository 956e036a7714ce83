/*
 * Keeps one answer of the attendee on the device.
 */
package com.pritelor.library.feature.surveys.domain.answer

import io.reactivex.rxjava3.core.Completable

interface SaveAnswerUseCase {
    fun saveAnswer(answer: AnswerDTO<*>): Completable
}
