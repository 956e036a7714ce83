/*
 * Where the attendee's sign-in stands for Discover's login link and signed-in containers.
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.library.feature.schedule.api.domain.model.AuthState

interface GetDiscoverAuthUseCase {
    /** AUTHENTICATED when the attendee is signed in, NOT_AUTHENTICATED otherwise. */
    operator fun invoke(): AuthState
}
