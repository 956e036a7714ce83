/*
 * The surveys about some linked objects, each with its questions, the attendee's answers and its
 * submit state.
 */
package com.pritelor.library.feature.surveys.domain

import io.reactivex.rxjava3.core.Single

interface SurveyUseCase {
    fun getSurveys(linkedObjects: List<LinkedObjectDTO>): Single<List<SurveyDTO>>
}
