/*
 * The surveys about one data object, through the survey use case.
 */
package com.pritelor.library.feature.surveys.domain.related

import com.pritelor.library.feature.surveys.domain.LinkedObjectDTO
import com.pritelor.library.feature.surveys.domain.SurveyDTO
import com.pritelor.library.feature.surveys.domain.SurveyUseCase
import io.reactivex.rxjava3.core.Single

/**
 * Wraps the one object in a one-element list, so the surveys, answers and submit states it returns
 * are looked up for that object alone.
 */
class DefaultRelatedSurveysUseCase(private val surveyUseCase: SurveyUseCase) : RelatedSurveysUseCase {
    override fun getRelatedSurveys(linkedObject: LinkedObjectDTO): Single<List<SurveyDTO>> =
        surveyUseCase.getSurveys(listOf(linkedObject))
}
