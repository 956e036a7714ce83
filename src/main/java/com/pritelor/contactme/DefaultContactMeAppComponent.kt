/*
 * Builds the contact-me feature: requests go to the contact-request service whose base URL the
 * config reads from settings.
 */
package com.pritelor.contactme

import com.pritelor.contactme.config.ContactMeConfig
import com.pritelor.contactme.data.ContactMeProvider
import com.pritelor.contactme.data.RemoteContactMeProvider

open class DefaultContactMeAppComponent : ContactMeAppComponent {
    override val provider: ContactMeProvider by lazy { RemoteContactMeProvider(ContactMeConfig()) }
}
