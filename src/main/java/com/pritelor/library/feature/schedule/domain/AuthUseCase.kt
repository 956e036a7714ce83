/*
 * Whether the attendee is signed in, for the pages that need it.
 */
package com.pritelor.library.feature.schedule.domain

interface AuthUseCase {
    fun isLoggedIn(): Boolean
}
