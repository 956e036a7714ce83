/*
 * The proxy backend's registrations response, as Moshi reads it: the attendee's registrations
 * under "data" (one for a register or unregister call), or an error code and message.
 */
package com.pritelor.proxy.registration

import com.squareup.moshi.Json

data class ProxyRegistrationResponse(
    val data: Data? = null,
    @Json(name = "error_code") val errorCode: String? = null,
    val msg: String? = null,
) {
    data class Data(val registrations: List<Item> = emptyList()) {
        data class Item(
            @Json(name = "session_id") val sessionId: String,
            val status: String?
        )
    }
}
