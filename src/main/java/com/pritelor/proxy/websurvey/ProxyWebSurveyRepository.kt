/*
 * The attendee's web surveys from the proxy backend. Each fetch sends the configured version,
 * event code and SSO credentials; after a successful one the number of pending surveys is
 * published on pendingCount and stored, with the time of the check, in the "survey_count"
 * preferences that the side menu's survey badge reads.
 */
package com.pritelor.proxy.websurvey

import android.content.Context
import com.pritelor.proxy.retrofit.ProxyApiServiceProvider
import com.pritelor.websurveys.data.WebSurvey
import com.pritelor.websurveys.data.WebSurveysRepository
import com.xomodigital.azimov.Controller
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx3.rxSingle

open class ProxyWebSurveyRepository(
    protected val proxyApiServiceProvider: ProxyApiServiceProvider = ProxyApiServiceProvider(),
) : WebSurveysRepository {

    private val pendingCountSubject = BehaviorSubject.create<Int>()

    /** The number of pending surveys after each successful fetch. */
    val pendingCount: Observable<Int> get() = pendingCountSubject

    override fun getSurveys(): Flowable<WebSurvey> =
        rxSingle { fetchSurveys() }.flattenAsFlowable { it }

    override fun getSurveysAsFlow(): Flow<WebSurvey> = flow {
        fetchSurveys().forEach { emit(it) }
    }

    /**
     * Fetches the surveys; throws ProxyConfigurationException on an unusable config and an
     * exception carrying the status and message when the backend refuses the request.
     */
    protected open suspend fun fetchSurveys(): List<WebSurvey> {
        proxyApiServiceProvider.refreshIfNeededSuspended()
        val configInfo = proxyApiServiceProvider.getConfigInfo()
        val response = proxyApiServiceProvider.createService().getSurveys(
            version = configInfo.version,
            eventCode = configInfo.eventCode,
            ssoId = configInfo.ssoId,
            ssoToken = configInfo.ssoToken,
        )
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            throw Exception("Web surveys request failed: ${response.code()}: ${response.message()}")
        }
        val surveys = body.data.surveys.map { WebSurvey(it.name, it.url, it.isComplete) }
        storePendingCount(surveys.count { !it.isComplete })
        return surveys
    }

    private fun storePendingCount(count: Int) {
        Controller.getContext()
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putInt("unreadcount", count)
            .putLong("last_check", System.currentTimeMillis())
            .apply()
        pendingCountSubject.onNext(count)
    }

    companion object {
        /** The preferences ProxySurveyBadgeItemVH reads the count from (its PREFS_NAME). */
        private const val PREFS_NAME = "survey_count"
    }
}
