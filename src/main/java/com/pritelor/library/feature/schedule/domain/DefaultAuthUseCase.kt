/*
 * AuthUseCase over the app's AttendeeApi.
 */
package com.pritelor.library.feature.schedule.domain

import com.xomodigital.azimov.services.AttendeeApi

open class DefaultAuthUseCase : AuthUseCase {
    /**
     * Asks the AttendeeApi singleton on every call, so the answer follows sign-in and sign-out.
     */
    override fun isLoggedIn(): Boolean = AttendeeApi.getInstance().isLoggedIn()
}
