/*
 * The contact-me feature's app component: the provider that sends contact requests.
 */
package com.pritelor.contactme

import com.pritelor.contactme.data.ContactMeProvider
import com.pritelor.core.AppComponent

interface ContactMeAppComponent : AppComponent {
    val provider: ContactMeProvider
}
