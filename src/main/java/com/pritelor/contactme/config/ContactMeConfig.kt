/*
 * The contact-me feature's settings: whether the form links the full terms, their URL, and where
 * the contact-request service is.
 */
package com.pritelor.contactme.config

import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.message.EbApiEndpoint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

open class ContactMeConfig {
    open fun showMoreTermsAndConditionsEnabled(): Boolean =
        Settings.getBoolean("CONFIG_contactme_show_terms_link", false)

    open fun termsOfServiceUrl(): String = Settings.requireString("CONFIG_contactme_terms_url", "")

    open fun contactRequestServiceBaseUrl(): HttpUrl =
        Settings.requireString("CONFIG_contact_request_service_base_url", EbApiEndpoint.getBaseUrl()).toHttpUrl()
}
