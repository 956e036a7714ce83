/*
 * The attendee's registrations: kept on the device, fetched from the registration service (when
 * first read, again on the first read after the attendee signed in or out, and on refresh), and
 * changed through it. Every change is published on updates.
 */
package com.pritelor.registration.feature.data

import com.pritelor.registration.api.Registration
import com.pritelor.registration.api.RegistrationService
import com.pritelor.registration.api.RegistrationStatus
import com.pritelor.registration.feature.data.local.LocalRegistrationSource
import com.pritelor.registration.feature.data.local.RegistrationSession
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.async

class RegistrationRepository(
    private val service: RegistrationService,
    private val localSource: LocalRegistrationSource,
    private val scope: CoroutineScope
) {
    /** Whether the attendee was signed in at the last fetch, null before the first. */
    @Volatile
    private var fetchedSignedIn: Boolean? = null
    private val changes = MutableSharedFlow<Registration>(extraBufferCapacity = 64)

    /** Registrations as they change. */
    val updates: Flow<Registration> get() = changes

    /**
     * The stored registrations; the first read (and the first after signing in or out) fetches
     * the service's first (in [scope], so a caller that stops waiting doesn't cancel it); when
     * that fails, the stored ones answer.
     */
    suspend fun getRegistrations(): List<Registration> {
        val signedIn = AttendeeApi.getInstance().isLoggedIn()
        if (fetchedSignedIn != signedIn) {
            fetchedSignedIn = signedIn
            scope.async { refresh() }.let {
                try {
                    it.await()
                } catch (e: Exception) {
                    Log.w(TAG, "Fetching registrations failed", e)
                    fetchedSignedIn = null
                }
            }
        }
        return localSource.getRegistrations()
    }

    /** The registrations stored on the device, without fetching. */
    suspend fun getStoredRegistrations(): List<Registration> = localSource.getRegistrations()

    /** [sessionId]'s registration; NotRegistered when there is none. */
    suspend fun getRegistration(sessionId: String): Registration =
        getRegistrations().firstOrNull { it.sessionId == sessionId } ?: Registration(sessionId, RegistrationStatus.NotRegistered)

    /** Replaces the stored registrations with the service's and publishes what changed. */
    suspend fun refresh(): List<Registration> {
        val before = localSource.getRegistrations().associateBy { it.sessionId }
        val remote = service.getRegistrations()
        localSource.replaceAll(remote)
        val after = remote.associateBy { it.sessionId }
        remote.filter { before[it.sessionId] != it }.forEach { changes.emit(it) }
        (before.keys - after.keys).forEach { changes.emit(Registration(it, RegistrationStatus.NotRegistered)) }
        return remote
    }

    suspend fun register(sessionId: String): Registration = store(service.register(sessionId))

    suspend fun unregister(sessionId: String): Registration = store(service.unregister(sessionId))

    suspend fun getSessions(sessionIds: Collection<String>): List<RegistrationSession> =
        localSource.getSessions(sessionIds)

    suspend fun getSessionsBySerial(serials: Collection<String>): List<RegistrationSession> =
        localSource.getSessionsBySerial(serials)

    private suspend fun store(registration: Registration): Registration {
        localSource.save(registration)
        changes.emit(registration)
        return registration
    }

    private companion object {
        const val TAG = "RegistrationRepository"
    }
}
