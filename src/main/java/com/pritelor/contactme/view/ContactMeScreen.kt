/*
 * Which step of a contact request the form is at: writing it, sending it, or done sending.
 */
package com.pritelor.contactme.view

enum class ContactMeScreen {
    Form,
    SendingRequest,
    RequestSubmitted,
}
