/*
 * Surveys from the user database, refreshed from the surveys service with the last received
 * version; with sync turned off the stored surveys are all there is.
 */
package com.pritelor.library.feature.surveys.data.survey

import com.pritelor.library.feature.surveys.data.SurveyVersionPersistence
import com.pritelor.library.feature.surveys.data.survey.local.LocalDataSource
import com.pritelor.library.feature.surveys.data.survey.remote.EbRemoteDataSource
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

open class DefaultSurveyRepository(
    private val local: LocalDataSource,
    private val remote: EbRemoteDataSource,
    private val versionPersistence: SurveyVersionPersistence,
    private val syncEnabled: Boolean,
) : SurveyRepository {

    override fun getSurveys(links: List<Link>): Single<List<Survey>> = local.getSurveys(links)

    override fun updateFromRemote(): Completable {
        if (!syncEnabled) return Completable.complete()
        return Completable.defer {
            remote.getSurveys(versionPersistence.surveyVersion)
                .flatMapCompletable { result ->
                    local.replaceAll(result.surveys)
                        .doOnComplete { versionPersistence.surveyVersion = result.version }
                }
        }
    }
}
