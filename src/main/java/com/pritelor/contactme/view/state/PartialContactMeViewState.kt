/*
 * One change to the contact-me form's state: a request is being sent, or it was answered.
 */
package com.pritelor.contactme.view.state

import com.pritelor.contactme.view.ContactMeScreen

sealed class PartialContactMeViewState {
    abstract fun reduce(previousState: ContactMeState): ContactMeState

    object Sending : PartialContactMeViewState() {
        override fun reduce(previousState: ContactMeState) =
            previousState.copy(viewScreen = ContactMeScreen.SendingRequest, isSuccessful = null)
    }

    data class Submitted(val isSuccessful: Boolean) : PartialContactMeViewState() {
        override fun reduce(previousState: ContactMeState) =
            previousState.copy(viewScreen = ContactMeScreen.RequestSubmitted, isSuccessful = isSuccessful)
    }
}
