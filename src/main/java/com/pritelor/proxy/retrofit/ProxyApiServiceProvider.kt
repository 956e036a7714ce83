/*
 * Hands out the Retrofit service for the proxy backend and what its calls need: the config info
 * (version, event code, SSO credentials), whether the user is authenticated, and the error body
 * parser. The service is built for the configured base URL and rebuilt when that setting changes.
 */
package com.pritelor.proxy.retrofit

import com.pritelor.proxy.config.ProxyConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

open class ProxyApiServiceProvider(
    protected val proxyConfig: ProxyConfig = ProxyConfig(),
) {
    val errorResponseParser = ProxyErrorResponseParser(moshi)

    private var service: ProxyApiService? = null
    private var serviceBaseUrl: String? = null

    /** Drops the built service when the configured base URL is no longer the one it was built for. */
    @Synchronized
    open fun refreshIfNeeded() {
        if (serviceBaseUrl != proxyConfig.proxyBaseUrl()) {
            service = null
            serviceBaseUrl = null
        }
    }

    suspend fun refreshIfNeededSuspended() = withContext(Dispatchers.IO) { refreshIfNeeded() }

    /**
     * The values each request sends; throws ProxyConfigurationException when the base URL,
     * version or event code is missing or unusable.
     */
    open fun getConfigInfo(): ProxyConfigInfo {
        if (baseUrl() == null) {
            throw ProxyConfigurationException("Invalid proxy base URL: ${proxyConfig.proxyBaseUrl()}")
        }
        val version = proxyConfig.proxyVersion()
        val eventCode = proxyConfig.proxyEventCode()
        if (version.isBlank() || eventCode.isBlank()) {
            throw ProxyConfigurationException("Proxy version or event code not configured")
        }
        return ProxyConfigInfo(version, eventCode, ssoId(), ssoToken())
    }

    /** True when an attendee is logged in and their SSO id and token are stored. */
    open fun isAuthenticated(): Boolean =
        AttendeeApi.getInstance().isLoggedIn() && ssoId().isNotEmpty() && ssoToken().isNotEmpty()

    @Synchronized
    open fun createService(): ProxyApiService {
        refreshIfNeeded()
        service?.let { return it }
        val baseUrl = baseUrl()
            ?: throw ProxyConfigurationException("Invalid proxy base URL: ${proxyConfig.proxyBaseUrl()}")
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ProxyApiService::class.java)
            .also {
                service = it
                serviceBaseUrl = proxyConfig.proxyBaseUrl()
            }
    }

    /** The configured base URL with a trailing slash, as Retrofit needs it; null when unusable. */
    private fun baseUrl(): String? {
        val url = proxyConfig.proxyBaseUrl().let { if (it.endsWith("/")) it else "$it/" }
        return url.takeIf { it.toHttpUrlOrNull() != null }
    }

    private fun ssoId(): String = Sync.get("external_user_id", "") as String

    private fun ssoToken(): String = Sync.get("external_token", "") as String

    companion object {
        private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }
    }
}
