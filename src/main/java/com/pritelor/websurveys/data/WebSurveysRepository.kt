/*
 * The attendee's web surveys, fetched anew on each subscription or collection; a failed fetch
 * ends the stream with its error.
 */
package com.pritelor.websurveys.data

import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.flow.Flow

interface WebSurveysRepository {
    fun getSurveys(): Flowable<WebSurvey>

    fun getSurveysAsFlow(): Flow<WebSurvey>
}
