/*
 * GetDiscoverAuthUseCase over the schedule's sign-in check.
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.library.feature.schedule.api.domain.model.AuthState
import com.pritelor.library.feature.schedule.domain.AuthUseCase

class DefaultGetDiscoverAuthUseCase(private val authUseCase: AuthUseCase) : GetDiscoverAuthUseCase {
    /**
     * Asks on every call and caches nothing, so a sign-in or sign-out shows at the next call. Only
     * these two states are ever returned.
     */
    override fun invoke(): AuthState =
        if (authUseCase.isLoggedIn()) AuthState.AUTHENTICATED else AuthState.NOT_AUTHENTICATED
}
