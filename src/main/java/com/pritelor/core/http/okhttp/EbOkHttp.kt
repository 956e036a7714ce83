/*
 * Builds the OkHttp clients of the backend services: certificate pins from settings, the app's
 * identity headers, the attendee's bearer token, and a retry with a fresher token when the
 * service answers 401 after the token changed meanwhile.
 */
package com.pritelor.core.http.okhttp

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.user.UserManager
import com.pritelor.core.user.currentEventBaseAccount
import com.xomodigital.azimov.Settings
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject

object EbOkHttp {

    class Builder {
        private val builder = OkHttpClient.Builder()

        /**
         * Pins the hosts that CONFIG_certificate_pins names, a JSON object of host to pins, e.g.
         * {"api.example.org": ["sha256/AAAA..."]}; no setting, no pinning.
         */
        fun certificatePinner(): Builder = apply {
            val pins = try {
                Settings.getString("CONFIG_certificate_pins")?.let { JSONObject(it) }
            } catch (e: JSONException) {
                null
            } ?: return@apply
            val pinner = CertificatePinner.Builder()
            pins.keys().forEach { host ->
                val hostPins = pins.getJSONArray(host)
                (0 until hostPins.length()).forEach { pinner.add(host, hostPins.getString(it)) }
            }
            builder.certificatePinner(pinner.build())
        }

        /** Sends the app's and client's codes with every request. */
        fun appInfo(appInfoProvider: AppInfoProvider): Builder = apply {
            builder.addInterceptor { chain ->
                val appInfo = appInfoProvider.appInfo
                chain.proceed(
                    chain.request().newBuilder()
                        .header("X-App-Code", appInfo.appCode)
                        .header("X-Client-Code", appInfo.clientCode ?: "")
                        .build()
                )
            }
        }

        /** Sends the signed-in attendee's access token as a bearer token. */
        fun accessToken(userManager: UserManager): Builder = apply {
            builder.addInterceptor { chain ->
                val token = userManager.currentEventBaseAccount()?.accessToken
                val request = if (token.isNullOrEmpty()) {
                    chain.request()
                } else {
                    chain.request().newBuilder().header(AUTHORIZATION, "Bearer $token").build()
                }
                chain.proceed(request)
            }
        }

        /**
         * On a 401, sends the request once more when the attendee's token has changed since it
         * was sent (refreshed meanwhile); otherwise the 401 stands.
         */
        @Suppress("UNUSED_PARAMETER")
        fun tokenRefresh(userManager: UserManager, appInfoProvider: AppInfoProvider): Builder = apply {
            builder.authenticator { _, response ->
                val token = userManager.currentEventBaseAccount()?.accessToken
                val sent = response.request.header(AUTHORIZATION)
                if (token.isNullOrEmpty() || sent == "Bearer $token" || response.priorResponse != null) {
                    null
                } else {
                    response.request.newBuilder().header(AUTHORIZATION, "Bearer $token").build()
                }
            }
        }

        fun builder(): OkHttpClient.Builder = builder
    }

    private const val AUTHORIZATION = "Authorization"
}
