/*
 * The attendee's registration for one session: the session's id (its original serial, as the
 * registration service knows it) and the status.
 */
package com.pritelor.registration.api

data class Registration(val sessionId: String, val status: RegistrationStatus)
