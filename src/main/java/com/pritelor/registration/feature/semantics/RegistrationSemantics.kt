/*
 * The texts of the registration feature: the action's label per status and the take-overs'
 * titles, messages and buttons ({name} and {time} in the conflict message name the conflicting
 * session).
 */
package com.pritelor.registration.feature.semantics

import com.pritelor.registration.api.RegistrationStatus

interface RegistrationSemantics {
    fun label(status: RegistrationStatus): String
    fun loginTitle(): String
    fun loginMessage(): String
    fun loginButton(): String
    fun conflictTitle(): String
    fun conflictMessage(): String
    fun conflictConfirm(): String
    fun cancel(): String
}
