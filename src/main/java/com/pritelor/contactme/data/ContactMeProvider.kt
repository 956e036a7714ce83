/*
 * Sends a contact request about one data object (its original serial and category) with the
 * attendee's message.
 */
package com.pritelor.contactme.data

import io.reactivex.rxjava3.core.Single

interface ContactMeProvider {
    /** Emits true when the service accepted the request, false when it refused or failed. */
    fun submitContactRequest(originalSerial: String?, category: String?, message: String): Single<Boolean>
}
