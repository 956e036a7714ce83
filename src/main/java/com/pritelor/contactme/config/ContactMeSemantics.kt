/*
 * The contact-me texts: each from its SEMANTICS_contactme_* setting, with the app's string
 * resource as the default.
 */
package com.pritelor.contactme.config

import com.pritelor.contactme.R
import com.xomodigital.azimov.Settings

/**
 * Every text is read from settings again on each call, and nothing is cached. Because all methods
 * are open, a subclass can replace single texts.
 */
open class ContactMeSemantics {
    open fun descriptionHeader(): String = text("description_header", R.string.contactme_description_header)

    open fun descriptionTextBoxHint(): String = text("description_hint", R.string.contactme_description_hint)

    open fun termsOfServiceText(): String = text("terms_text", R.string.contactme_terms_text)

    /**
     * This is the link's label only. The link's target comes from
     * ContactMeConfig.termsOfServiceUrl.
     */
    open fun termsOfServiceUrlText(): String = text("terms_link_text", R.string.contactme_terms_link_text)

    open fun submitButtonText(): String = text("submit_button", R.string.contactme_submit_button)

    open fun successIndicatorText(): String = text("success", R.string.contactme_success)

    open fun cancelAlertTitle(): String = text("cancel_title", R.string.contactme_cancel_title)

    open fun cancelAlertMessage(): String = text("cancel_message", R.string.contactme_cancel_message)

    /**
     * Keys need not match method names. This button reads SEMANTICS_contactme_cancel_keep, and
     * cancelAlertButtonDeleteDraft below reads SEMANTICS_contactme_cancel_discard.
     */
    open fun cancelAlertButtonCancel(): String = text("cancel_keep", R.string.contactme_cancel_keep)

    open fun cancelAlertButtonDeleteDraft(): String = text("cancel_discard", R.string.contactme_cancel_discard)

    open fun errorAlertTitle(): String = text("error_title", R.string.contactme_error_title)

    open fun errorAlertMessage(): String = text("error_message", R.string.contactme_error_message)

    open fun errorAlertButton(): String = text("error_button", R.string.contactme_error_button)

    open fun noConnectivityAlertTitle(): String = text("no_connectivity_title", R.string.contactme_no_connectivity_title)

    open fun noConnectivityAlertMessage(): String = text("no_connectivity_message", R.string.contactme_no_connectivity_message)

    open fun noConnectivityAlertButton(): String = text("no_connectivity_button", R.string.contactme_no_connectivity_button)

    /**
     * The key here is "requested", while requestContactMeText below uses "request". The two differ
     * only by the suffix, so a typo would silently swap texts.
     */
    open fun contactMeRequestedText(): String = text("requested", R.string.contactme_requested)

    open fun requestContactMeText(): String = text("request", R.string.contactme_request)

    open fun contactMeViewTitleText(): String = text("view_title", R.string.contactme_view_title)

    /**
     * Prefixes the key. For example, text("success", R.string.contactme_success) looks up
     * SEMANTICS_contactme_success and passes the resource id as the fallback.
     */
    private fun text(key: String, default: Int): String =
        Settings.requireString("SEMANTICS_contactme_$key", default)
}
