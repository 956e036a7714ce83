/*
 * The attendee's answers: kept in the user database as they are given, marked submitted, and
 * exchanged with the surveys service.
 */
package com.pritelor.library.feature.surveys.data.answer

import com.pritelor.library.feature.surveys.data.survey.Link
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface AnswerRepository {
    fun getAnswers(surveyId: String, links: List<Link>): Single<List<Answer>>

    fun isSubmitted(surveyId: String, links: List<Link>): Single<Boolean>

    /** Stores an answer; fails once its survey is submitted. */
    fun saveAnswer(answer: Answer): Completable

    /** Marks the survey's answers submitted; updateFromRemote sends them. */
    fun submit(surveyId: String, links: List<Link>): Completable

    /** Sends the submitted answers the service lacks, then stores the service's newer ones. */
    fun updateFromRemote(): Completable
}
