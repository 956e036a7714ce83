/*
 * The survey sync that runs with the attendee's full data sync: an update from the surveys
 * service when survey sync is turned on, nothing otherwise.
 */
package com.pritelor.library.feature.surveys.domain

import com.pritelor.library.feature.surveys.SurveyConfig
import io.reactivex.rxjava3.core.Completable

class SurveySyncUseCase(
    private val updateRepositoryUseCase: UpdateRepositoryUseCase,
    private val surveyConfig: SurveyConfig,
) {
    fun syncSurveys(): Completable =
        if (surveyConfig.surveysSyncEnabled()) updateRepositoryUseCase.updateFromRemote() else Completable.complete()
}
