/*
 * The contact-me form's state: its step, and the request's outcome (null until one arrives).
 */
package com.pritelor.contactme.view.state

import com.pritelor.contactme.view.ContactMeScreen

data class ContactMeState(
    val viewScreen: ContactMeScreen = ContactMeScreen.Form,
    val isSuccessful: Boolean? = null,
)
