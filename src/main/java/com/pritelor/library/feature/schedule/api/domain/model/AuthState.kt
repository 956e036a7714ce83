/*
 * Where the attendee's sign-in stands for a screen that offers it: asked for (the screen starts
 * the login), under way, signed in, or not signed in (failed or cancelled).
 */
package com.pritelor.library.feature.schedule.api.domain.model

enum class AuthState {
    REQUESTED,
    AUTHENTICATING,
    AUTHENTICATED,
    NOT_AUTHENTICATED,
}
