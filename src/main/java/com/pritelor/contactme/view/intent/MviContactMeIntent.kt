/*
 * What the contact-me form asks of its view model: nothing yet (Idle), or sending a contact
 * request about a data object with the typed message.
 */
package com.pritelor.contactme.view.intent

sealed class MviContactMeIntent {
    object Idle : MviContactMeIntent()

    data class SubmitContactMe(
        val originalSerial: String?,
        val category: String?,
        val message: String,
    ) : MviContactMeIntent()
}
