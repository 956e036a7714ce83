/*
 * The sign-in component of the event platform (eventbase): attendees sign in with the platform's
 * accounts through the product's attendee API. Its init registers the login screen at the attendee
 * API's login path.
 */
package com.pritelor.auth.eventbase

import com.pritelor.auth.AuthAppComponent
import com.pritelor.auth.view.LoginFragment
import com.pritelor.core.model.Product
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.services.AttendeeApi

open class EBAuthAppComponent(protected val product: Product) : AuthAppComponent {
    override fun init() {
        Nav.regCustom(AttendeeApi.LOGIN_PATH, LoginFragment::class.java.name)
    }
}
