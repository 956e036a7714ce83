/*
 * Submits the attendee's answers to one survey.
 */
package com.pritelor.library.feature.surveys.domain.submit

import io.reactivex.rxjava3.core.Completable

interface SubmitSurveyUseCase {
    fun submit(submitDTO: SubmitDTO): Completable
}
