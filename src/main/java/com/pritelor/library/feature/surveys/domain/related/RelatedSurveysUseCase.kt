/*
 * The surveys about one data object (for example the event itself, or a session).
 */
package com.pritelor.library.feature.surveys.domain.related

import com.pritelor.library.feature.surveys.domain.LinkedObjectDTO
import com.pritelor.library.feature.surveys.domain.SurveyDTO
import io.reactivex.rxjava3.core.Single

interface RelatedSurveysUseCase {
    fun getRelatedSurveys(linkedObject: LinkedObjectDTO): Single<List<SurveyDTO>>
}
