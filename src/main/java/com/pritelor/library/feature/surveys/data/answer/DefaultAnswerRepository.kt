/*
 * Answers in the user database, exchanged with the surveys service: submitted answer sets not yet
 * sent are posted first (each marked sent when the service takes it), then the service's answer
 * sets newer than the last received version are stored. With sync turned off nothing is
 * exchanged.
 */
package com.pritelor.library.feature.surveys.data.answer

import com.pritelor.library.feature.surveys.data.SurveyVersionPersistence
import com.pritelor.library.feature.surveys.data.answer.local.LocalAnswerDataSource
import com.pritelor.library.feature.surveys.data.answer.remote.EbAnswerRemoteDataSource
import com.pritelor.library.feature.surveys.data.survey.Link
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

open class DefaultAnswerRepository(
    private val local: LocalAnswerDataSource,
    private val remote: EbAnswerRemoteDataSource,
    private val versionPersistence: SurveyVersionPersistence,
    private val syncEnabled: Boolean,
) : AnswerRepository {

    override fun getAnswers(surveyId: String, links: List<Link>): Single<List<Answer>> =
        local.getAnswers(surveyId, links)

    override fun isSubmitted(surveyId: String, links: List<Link>): Single<Boolean> =
        local.isSubmitted(surveyId, links)

    override fun saveAnswer(answer: Answer): Completable = local.saveAnswer(answer)

    override fun submit(surveyId: String, links: List<Link>): Completable = local.markSubmitted(surveyId, links)

    override fun updateFromRemote(): Completable {
        if (!syncEnabled) return Completable.complete()
        val send = local.getUnsyncedSubmitted()
            .flatMapObservable { Observable.fromIterable(it) }
            .concatMapCompletable { set ->
                remote.submit(set).andThen(local.markSynced(set.surveyId, set.links))
            }
        val receive = Completable.defer {
            remote.getAnswerSets(versionPersistence.answerVersion)
                .flatMapCompletable { result ->
                    local.storeSynced(result.answerSets)
                        .doOnComplete { versionPersistence.answerVersion = result.version }
                }
        }
        return send.andThen(receive)
    }
}
