/*
 * The proxy backend's answer on a signed-in attendee, as Moshi reads it: their SSO id and token
 * (which the proxy's other calls send) and profile email under "data", or an error code and
 * message.
 */
package com.pritelor.proxy.auth

import com.squareup.moshi.Json

data class ProxyAttendeeResponse(
    val data: Data? = null,
    @Json(name = "error_code") val errorCode: String? = null,
    val msg: String? = null,
) {
    data class Data(
        @Json(name = "sso_id") val ssoId: String,
        @Json(name = "sso_token") val ssoToken: String,
        val email: String? = null,
    )
}
