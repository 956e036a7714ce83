/*
 * The contact-me form as its view model sees it: it renders each state.
 */
package com.pritelor.contactme.view

import com.pritelor.contactme.view.state.ContactMeState

interface ContactMeView {
    fun render(viewState: ContactMeState)
}
