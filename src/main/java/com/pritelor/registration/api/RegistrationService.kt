/*
 * The registration backend: the signed-in attendee's registrations, and registering for or
 * leaving a session. Each call answers the service's view; a failure throws.
 */
package com.pritelor.registration.api

interface RegistrationService {
    suspend fun getRegistrations(): List<Registration>

    suspend fun register(sessionId: String): Registration

    suspend fun unregister(sessionId: String): Registration
}
