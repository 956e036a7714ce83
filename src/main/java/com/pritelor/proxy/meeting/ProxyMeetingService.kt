/*
 * Fetches the signed-in user's meetings from the proxy backend and converts them into library
 * `Meeting` objects. It returns an empty list, without calling the backend, when the meetings
 * endpoint is turned off, the proxy configuration cannot be read or the user is not authenticated.
 * Otherwise it builds a service from the provider and sends the configured version, event code and
 * SSO credentials. Each returned meeting goes through the transformer. A successful response with
 * no data, or any unsuccessful response, throws an exception instead of returning.
 */
package com.pritelor.proxy.meeting

import com.pritelor.library.feature.meetings.api.Meeting
import com.pritelor.library.feature.meetings.api.MeetingService
import com.pritelor.proxy.config.ProxyConfig
import com.pritelor.proxy.retrofit.ProxyApiServiceProvider
import com.pritelor.proxy.retrofit.ProxyConfigurationException
import com.xomodigital.azimov.util.Log

open class ProxyMeetingService(
    protected val proxyConfig: ProxyConfig = ProxyConfig(),
    protected val transformer: ProxyMeetingTransformer = ProxyMeetingTransformer(proxyConfig),
    protected val proxyApiServiceProvider: ProxyApiServiceProvider = ProxyApiServiceProvider(),
) : MeetingService {
    override suspend fun getMeetings(): List<Meeting> {
        if (!proxyConfig.useMeetingsEndpoint()) {
            return emptyList()
        }

        proxyApiServiceProvider.refreshIfNeededSuspended()
        val configInfo = try {
            proxyApiServiceProvider.getConfigInfo()
        } catch (e: ProxyConfigurationException) {
            Log.d(TAG, e.message)
            return emptyList()
        }

        if (!proxyApiServiceProvider.isAuthenticated()) {
            return emptyList()
        }

        val service = proxyApiServiceProvider.createService()
        val meetingsResponse = service.getMeetings(
            version = configInfo.version,
            eventCode = configInfo.eventCode,
            ssoId = configInfo.ssoId,
            ssoToken = configInfo.ssoToken,
        )

        if (meetingsResponse.isSuccessful) {
            val bodyData = meetingsResponse.body()?.data
            return if (bodyData == null) {
                throw Exception("No data in registration response body")
            } else {
                // `mapNotNull` drops meetings the transformer rejects, such as those with
                // unparseable times, so one bad entry does not fail the whole list.
                bodyData.meetings.mapNotNull { meeting ->
                    transformer.transformMeeting(meeting)
                }
            }
        } else {
            // Retrofit gives a null `body()` for unsuccessful responses, so the error details
            // normally come from the parser. If parsing yields nothing, the message reads "null:
            // null".
            val errorBody = meetingsResponse.body() ?: proxyApiServiceProvider.errorResponseParser.parseMeetingsErrorResponse(
                meetingsResponse
            )
            val code = errorBody?.errorCode
            val message = errorBody?.msg
            throw Exception("Meetings request failed: $code: $message")
        }
    }

    companion object {
        const val TAG = "ProxyMeetingService"
    }
}
