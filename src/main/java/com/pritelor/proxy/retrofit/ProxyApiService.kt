/*
 * The proxy backend's endpoints, as Retrofit calls: the signed-in user's meetings, web surveys
 * and session registrations (read, register, unregister) for one event, identified by the SSO headers,
 * and the attendee a session token signs in (their SSO credentials).
 */
package com.pritelor.proxy.retrofit

import com.pritelor.proxy.auth.ProxyAttendeeResponse
import com.pritelor.proxy.meeting.ProxyMeetingResponse
import com.pritelor.proxy.registration.ProxyRegistrationResponse
import com.pritelor.proxy.websurvey.ProxyWebSurveyResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Every endpoint path starts with the API version and event code, which callers take from
 * ProxyConfigInfo. All but getAttendee send the SSO id and token in the two headers named in the
 * companion. The registration endpoints share one resource: GET reads all of the attendee's
 * registrations, and POST and DELETE add or remove the registration named by the {sessionId}
 * segment. All three answer ProxyRegistrationResponse. Each call returns a Retrofit Response, so a
 * non-2xx status reaches the caller with its error body instead of being thrown.
 */
interface ProxyApiService {
    /**
     * Relative paths with no leading slash are resolved under the base URL's path, so a base path
     * "/api/" with version "v1" and event "E1" gives "/api/v1/events/E1/meetings".
     */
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

    @GET("{version}/events/{eventCode}/registrations")
    suspend fun getRegistrations(
        @Path("version") version: String,
        @Path("eventCode") eventCode: String,
        @Header(SSO_ID_HEADER) ssoId: String,
        @Header(SSO_TOKEN_HEADER) ssoToken: String,
    ): Response<ProxyRegistrationResponse>

    /**
     * Sends no request body; the session, event and attendee all travel in the path and headers.
     */
    @POST("{version}/events/{eventCode}/registrations/{sessionId}")
    suspend fun register(
        @Path("version") version: String,
        @Path("eventCode") eventCode: String,
        @Path("sessionId") sessionId: String,
        @Header(SSO_ID_HEADER) ssoId: String,
        @Header(SSO_TOKEN_HEADER) ssoToken: String,
    ): Response<ProxyRegistrationResponse>

    /**
     * Same path as register; only the HTTP method tells removal from adding.
     */
    @DELETE("{version}/events/{eventCode}/registrations/{sessionId}")
    suspend fun unregister(
        @Path("version") version: String,
        @Path("eventCode") eventCode: String,
        @Path("sessionId") sessionId: String,
        @Header(SSO_ID_HEADER) ssoId: String,
        @Header(SSO_TOKEN_HEADER) ssoToken: String,
    ): Response<ProxyRegistrationResponse>

    /**
     * Takes the Authorization header value as given, so callers supply any scheme prefix
     * themselves.
     */
    @GET("{version}/events/{eventCode}/attendee")
    suspend fun getAttendee(
        @Path("version") version: String,
        @Path("eventCode") eventCode: String,
        @Header("Authorization") authorization: String,
    ): Response<ProxyAttendeeResponse>

    companion object {
        // Both names are used only through the @Header annotations above.
        const val SSO_ID_HEADER = "X-EB-sso-id"
        const val SSO_TOKEN_HEADER = "X-EB-sso-token"
    }
}
