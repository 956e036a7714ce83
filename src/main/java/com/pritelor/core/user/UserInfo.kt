/*
 * The signed-in user's personal details as texts (names, email), for code that must keep them out
 * of logs: userInfo is null while nobody is signed in.
 */
package com.pritelor.core.user

import com.xomodigital.azimov.services.AttendeeApi

class UserInfo(private val userManager: UserManager = UserManager()) {

    val userInfo: List<String>?
        get() = userManager.currentUser()?.profile?.let { listOfNotNull(it.firstName, it.lastName, it.email) }
            ?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }

    fun isUserLoggedIn(): Boolean = AttendeeApi.getInstance().isLoggedIn()
}

/** A pattern matching any of these texts literally (ignoring case). */
fun List<String>.toValueRegex(): Regex =
    Regex(joinToString("|") { Regex.escape(it) }, RegexOption.IGNORE_CASE)
