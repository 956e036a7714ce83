/*
 * Names how the current event's attendees sign in, from the CONFIG_auth_source setting: "oauth"
 * (an OAuth provider), "proxy" (the proxy backend) or, by default, "eventbase" (the event
 * platform's username and password). The product picks its attendee API by it; the attendee API
 * is chosen again when the event changes (AppSettings clears it).
 */
package com.pritelor.auth

import com.xomodigital.azimov.Settings

open class AuthSourceHelper {
    open val authSource: String get() = Settings.requireString("CONFIG_auth_source", "eventbase")
}
