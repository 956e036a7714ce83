/*
 * The surveys feature's app component: its config, repositories and use cases.
 */
package com.pritelor.library.feature.surveys

import com.pritelor.core.AppComponent
import com.pritelor.library.feature.surveys.data.answer.AnswerRepository
import com.pritelor.library.feature.surveys.data.survey.SurveyRepository
import com.pritelor.library.feature.surveys.domain.SurveySyncUseCase
import com.pritelor.library.feature.surveys.domain.SurveyUseCase
import com.pritelor.library.feature.surveys.domain.UpdateRepositoryUseCase
import com.pritelor.library.feature.surveys.domain.answer.SaveAnswerUseCase
import com.pritelor.library.feature.surveys.domain.related.RelatedSurveysUseCase
import com.pritelor.library.feature.surveys.domain.submit.SubmitSurveyUseCase

/**
 * Every member is an abstract property, so the implementing component decides whether each object
 * is built once, as with a by lazy delegate, or anew on every read. Callers reach these objects
 * only through the component.
 */
interface SurveysAppComponent : AppComponent {
    val surveyConfig: SurveyConfig
    val surveyRepository: SurveyRepository
    val answerRepository: AnswerRepository
    val updateRepositoryUseCase: UpdateRepositoryUseCase
    val surveySyncUseCase: SurveySyncUseCase
    val relatedSurveysUseCase: RelatedSurveysUseCase
    val surveyUseCase: SurveyUseCase
    val saveAnswerUseCase: SaveAnswerUseCase
    val submitSurveyUseCase: SubmitSurveyUseCase
}
