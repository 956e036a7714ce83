/*
 * The contact-request screen: its path (which the details page's contact-me section opens) and the
 * feature's app component.
 */
package com.pritelor.contactme.view

import com.pritelor.contactme.ContactMeAppComponent
import com.pritelor.screen.ScreenComponent

interface ContactMeScreenComponent : ScreenComponent {
    val appComponent: ContactMeAppComponent
}
