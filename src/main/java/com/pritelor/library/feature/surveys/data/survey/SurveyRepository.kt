/*
 * The event's surveys: read from the user database, refreshed from the surveys service.
 */
package com.pritelor.library.feature.surveys.data.survey

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface SurveyRepository {
    /** The stored surveys about any of [links]. */
    fun getSurveys(links: List<Link>): Single<List<Survey>>

    /** Stores the service's surveys when they are newer than the stored ones. */
    fun updateFromRemote(): Completable
}
