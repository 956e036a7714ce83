/*
 * The registration service of events served through the proxy backend: the signed-in attendee's
 * session registrations for the configured event, and registering or unregistering, sent with the
 * configured version, event code and SSO credentials. Signed out (or with the proxy not
 * configured) the attendee has no registrations and can't change any. An unsuccessful response
 * throws with the backend's error code and message.
 */
package com.pritelor.proxy.registration

import com.pritelor.proxy.retrofit.ProxyApiService
import com.pritelor.proxy.retrofit.ProxyApiServiceProvider
import com.pritelor.proxy.retrofit.ProxyConfigInfo
import com.pritelor.proxy.retrofit.ProxyConfigurationException
import com.pritelor.registration.api.Registration
import com.pritelor.registration.api.RegistrationService
import com.pritelor.registration.api.RegistrationStatus
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Response

/**
 * All three public calls go the same way: refresh the provider's service, read the config info,
 * check sign-in, then send through call. call builds the service, sends the request and maps the
 * response items to Registration objects. getRegistrations turns a ProxyConfigurationException or
 * a signed-out attendee into an empty list. register and unregister share change, which lets that
 * exception through, throws when signed out, and picks the session's own entry from the answered
 * list. Error bodies are read with the companion's own Moshi instance.
 */
open class ProxyRegistrationService(
    protected val proxyApiServiceProvider: ProxyApiServiceProvider = ProxyApiServiceProvider(),
) : RegistrationService {

    override suspend fun getRegistrations(): List<Registration> {
        // Drops a service built for an older base URL, on the IO dispatcher, before this call's
        // service is built.
        proxyApiServiceProvider.refreshIfNeededSuspended()
        val configInfo = try {
            proxyApiServiceProvider.getConfigInfo()
        } catch (e: ProxyConfigurationException) {
            return emptyList()
        }
        // Checked after the config, so a missing config and a signed-out attendee both end in an
        // empty list.
        if (!proxyApiServiceProvider.isAuthenticated()) return emptyList()
        return call { it.getRegistrations(configInfo.version, configInfo.eventCode, configInfo.ssoId, configInfo.ssoToken) }
    }

    override suspend fun register(sessionId: String): Registration = change(sessionId) { service, info ->
        service.register(info.version, info.eventCode, sessionId, info.ssoId, info.ssoToken)
    }

    override suspend fun unregister(sessionId: String): Registration = change(sessionId) { service, info ->
        service.unregister(info.version, info.eventCode, sessionId, info.ssoId, info.ssoToken)
    }

    private suspend fun change(
        sessionId: String,
        request: suspend (ProxyApiService, ProxyConfigInfo) -> Response<ProxyRegistrationResponse>
    ): Registration {
        proxyApiServiceProvider.refreshIfNeededSuspended()
        val configInfo = proxyApiServiceProvider.getConfigInfo()
        if (!proxyApiServiceProvider.isAuthenticated()) throw IllegalStateException("Not signed in")
        // The response may list several registrations; the first with this session id wins.
        // Registering "s1" when the answer lists only "s2" throws.
        return call { request(it, configInfo) }.firstOrNull { it.sessionId == sessionId }
            ?: throw Exception("No registration of $sessionId in the response")
    }

    private suspend fun call(request: suspend (ProxyApiService) -> Response<ProxyRegistrationResponse>): List<Registration> {
        val response = request(proxyApiServiceProvider.createService())
        // On failure the error body is read into the same response type, so the backend's
        // error_code and msg reach the exception below.
        val body = if (response.isSuccessful) response.body() else parseError(response)
        val data = body?.data
        // A successful response without "data" also throws; an unreadable error body leaves both
        // fields null in the message.
        if (!response.isSuccessful || data == null) {
            throw Exception("Registration request failed: ${body?.errorCode}: ${body?.msg}")
        }
        // Each item's raw status, which may be null, goes to RegistrationStatus.from.
        return data.registrations.map { Registration(it.sessionId, RegistrationStatus.from(it.status)) }
    }

    private fun parseError(response: Response<ProxyRegistrationResponse>): ProxyRegistrationResponse? =
        try {
            // Any parse failure, not only IO errors, gives null instead of replacing the request's
            // failure.
            response.errorBody()?.string()?.let { moshi.adapter(ProxyRegistrationResponse::class.java).fromJson(it) }
        } catch (e: Exception) {
            null
        }

    private companion object {
        /**
         * The Kotlin reflection adapter lets missing JSON fields take the data classes' defaults,
         * so an error body with no "data" leaves data null.
         */
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}
