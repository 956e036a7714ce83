/*
 * The signed-in user: their id, profile and the accounts they are signed in with (the event
 * platform's own account and any external ones).
 */
package com.pritelor.core.user

data class User(
    val id: String,
    val profile: Profile?,
    val accounts: List<Account>
) {
    data class Profile(val firstName: String?, val lastName: String?, val email: String?)
}

/** An account the user is signed in with: its provider, the user's id there and its token. */
open class Account(val providerId: String, val userId: String, val accessToken: String?)

/** The user's account on the event platform itself (its token authorises the app's requests). */
class EventbaseAccount(userId: String, accessToken: String?) : Account(PROVIDER_ID, userId, accessToken) {
    companion object {
        const val PROVIDER_ID = "eventbase"
    }
}
