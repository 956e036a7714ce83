/*
 * The sign-in component of the event platform (eventbase): attendees sign in with the platform's
 * accounts through the product's attendee API. Nothing to set up at init.
 */
package com.pritelor.auth.eventbase

import com.pritelor.auth.AuthAppComponent
import com.pritelor.core.model.Product

open class EBAuthAppComponent(protected val product: Product) : AuthAppComponent {
    override fun init() {}
}
