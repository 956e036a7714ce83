/*
 * Where the attendee's registrations are kept on the device, and the schedule facts the
 * registration feature needs about sessions (names and times, for conflicts).
 */
package com.pritelor.registration.feature.data.local

import com.pritelor.registration.api.Registration

interface LocalRegistrationSource {
    /** The stored registrations of the current event. */
    suspend fun getRegistrations(): List<Registration>

    /** Replaces the current event's stored registrations with [registrations]. */
    suspend fun replaceAll(registrations: List<Registration>)

    suspend fun save(registration: Registration)

    /** The sessions of [sessionIds] (original serials) that are in the event's schedule. */
    suspend fun getSessions(sessionIds: Collection<String>): List<RegistrationSession>

    /** The sessions of [serials] (event database serials) that are in the event's schedule. */
    suspend fun getSessionsBySerial(serials: Collection<String>): List<RegistrationSession>
}

/** A session as the registration feature sees it: id (original serial), name and times. */
data class RegistrationSession(
    val sessionId: String,
    val serial: Long,
    val name: String,
    val start: String?,
    val end: String?
)
