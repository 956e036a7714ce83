/*
 * The proxy backend's endpoints, as Retrofit calls: the signed-in user's meetings and web surveys
 * for one event, identified by the SSO headers.
 */
package com.pritelor.proxy.retrofit

import com.pritelor.proxy.meeting.ProxyMeetingResponse
import com.pritelor.proxy.websurvey.ProxyWebSurveyResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface ProxyApiService {
    @GET("{version}/events/{eventCode}/meetings")
    suspend fun getMeetings(
        @Path("version") version: String,
        @Path("eventCode") eventCode: String,
        @Header(SSO_ID_HEADER) ssoId: String,
        @Header(SSO_TOKEN_HEADER) ssoToken: String,
    ): Response<ProxyMeetingResponse>

    @GET("{version}/events/{eventCode}/surveys")
    suspend fun getSurveys(
        @Path("version") version: String,
        @Path("eventCode") eventCode: String,
        @Header(SSO_ID_HEADER) ssoId: String,
        @Header(SSO_TOKEN_HEADER) ssoToken: String,
    ): Response<ProxyWebSurveyResponse>

    companion object {
        const val SSO_ID_HEADER = "X-EB-sso-id"
        const val SSO_TOKEN_HEADER = "X-EB-sso-token"
    }
}
