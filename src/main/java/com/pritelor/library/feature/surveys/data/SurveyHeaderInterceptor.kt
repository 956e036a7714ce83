/*
 * Adds the event to every surveys service request, so the service answers for this event: the
 * X-Event-Code header from the app info.
 */
package com.pritelor.library.feature.surveys.data

import com.pritelor.core.model.AppInfoProvider
import okhttp3.Interceptor
import okhttp3.Response

class SurveyHeaderInterceptor(private val appInfoProvider: AppInfoProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val appInfo = appInfoProvider.appInfo
        val request = chain.request().newBuilder()
            .header("X-Event-Code", appInfo.eventCode ?: "")
            .build()
        return chain.proceed(request)
    }
}
