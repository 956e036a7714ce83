/*
 * Who is signed in: the user and their accounts, from the values kept with the attendee's account
 * (Sync): the session token and attendee id of the event platform, an external account's id and
 * token, and the profile names and email. Null while nobody is signed in.
 */
package com.pritelor.core.user

import com.pritelor.core.AppComponent
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync

open class UserManager : AppComponent {

    override fun init() {}

    open fun currentUser(): User? {
        val token = sync(AttendeeApi.TOKEN_KEY) ?: return null
        val id = sync(ATTENDEE_ID) ?: ""
        val accounts = mutableListOf<Account>(EventbaseAccount(id, token))
        sync(EXTERNAL_ID)?.let { accounts.add(Account(sync(EXTERNAL_PROVIDER) ?: "external", it, sync(EXTERNAL_TOKEN))) }
        val profile = User.Profile(sync(FIRST_NAME), sync(LAST_NAME), sync(EMAIL))
            .takeIf { it.firstName != null || it.lastName != null || it.email != null }
        return User(id, profile, accounts)
    }

    private fun sync(key: String): String? = (Sync.get(key, null) as? String)?.takeIf { it.isNotEmpty() }

    companion object {
        const val ATTENDEE_ID = "attendee_id"
        const val EXTERNAL_ID = "external_user_id"
        const val EXTERNAL_TOKEN = "external_token"
        const val EXTERNAL_PROVIDER = "external_provider"
        const val FIRST_NAME = "profile_first_name"
        const val LAST_NAME = "profile_last_name"
        const val EMAIL = "profile_email"
    }
}

/** The signed-in user's event-platform account, null while nobody is signed in. */
fun UserManager.currentEventBaseAccount(): EventbaseAccount? =
    currentUser()?.accounts?.filterIsInstance<EventbaseAccount>()?.firstOrNull()
