/*
 * The attendee API of events whose attendees sign in through the proxy backend. A sign-in link's
 * session token is checked with the backend (GET <base><version>/events/<event code>/attendee with
 * "Authorization: Bearer <token>"), which answers with the attendee's SSO id and token and profile
 * email; they are kept with the account (the proxy's other calls send the SSO pair, URLs may ask
 * for the email) before the sign-in is recorded. A token the backend refuses, an unreachable or
 * unconfigured backend fails the sign-in. Signing out forgets them too.
 */
package com.pritelor.proxy.auth

import com.pritelor.core.user.UserManager
import com.pritelor.proxy.retrofit.ProxyApiServiceProvider
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ProxyAttendeeApi(
    protected val proxyApiServiceProvider: ProxyApiServiceProvider = ProxyApiServiceProvider(),
) : AttendeeApi() {

    /** [callback] hears, on the main thread, whether the backend knew the link's [token]. */
    override fun passwordLessAuthenticate(token: String, refresh: String, callback: (Boolean?) -> Unit) {
        if (token.isEmpty()) {
            callback(false)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val attendee = try {
                proxyApiServiceProvider.refreshIfNeeded()
                val info = proxyApiServiceProvider.getConfigInfo()
                proxyApiServiceProvider.createService()
                    .getAttendee(info.version, info.eventCode, "Bearer $token")
                    .takeIf { it.isSuccessful }?.body()?.data
            } catch (e: Exception) {
                Log.w(TAG, "Proxy sign-in failed", e)
                null
            }
            withContext(Dispatchers.Main) {
                if (attendee == null) {
                    callback(false)
                    return@withContext
                }
                Sync.put(UserManager.EXTERNAL_ID, attendee.ssoId)
                Sync.put(UserManager.EXTERNAL_TOKEN, attendee.ssoToken)
                Sync.put(PROFILE_EMAIL, attendee.email)
                Sync.put(REFRESH_TOKEN_KEY, refresh)
                onLoggedIn(token)
                callback(true)
            }
        }
    }

    override fun logout() {
        listOf(UserManager.EXTERNAL_ID, UserManager.EXTERNAL_TOKEN, PROFILE_EMAIL).forEach { Sync.put(it, null) }
        super.logout()
    }

    companion object {
        private const val TAG = "ProxyAttendeeApi"

        /** The synced external profile email (CustomUrlAuthReplacer's {:auth.eventbase.email:}). */
        const val PROFILE_EMAIL = "external_user_profile_email"
    }
}
