/*
 * Registers the attendee for a session or takes them off it: signed-out attendees must sign in
 * first; registering checks for schedule conflicts unless the attendee already accepted them;
 * registered and wait-listed sessions are left; mandatory, full and closed ones can't change.
 * Each change sends RegistrationTrackEvent.
 */
package com.pritelor.registration.feature.domain

import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.registration.action.domain.RegistrationActionConfig
import com.pritelor.registration.api.Registration
import com.pritelor.registration.api.RegistrationStatus
import com.pritelor.registration.feature.data.RegistrationConflictChecker
import com.pritelor.registration.feature.data.RegistrationRepository
import com.pritelor.registration.feature.data.local.RegistrationSession
import com.pritelor.registration.feature.semantics.RegistrationSemantics

class RegistrationUseCase(
    private val repository: RegistrationRepository,
    private val isLoggedIn: () -> Boolean,
    private val conflictChecker: RegistrationConflictChecker,
    @Suppress("unused") private val config: RegistrationActionConfig,
    @Suppress("unused") private val semantics: RegistrationSemantics,
    private val analyticsTrackUseCase: AnalyticsTrackUseCase
) {
    sealed class Result {
        object LoginRequired : Result()
        data class Conflict(val sessions: List<RegistrationSession>) : Result()
        data class Changed(val registration: Registration) : Result()
        /** The status can't be changed by the attendee. */
        data class Unchanged(val registration: Registration) : Result()
    }

    /** Toggles [registration]; [conflictsConfirmed] when the attendee accepted the conflicts. */
    suspend fun toggle(registration: Registration, conflictsConfirmed: Boolean = false): Result {
        if (!isLoggedIn()) return Result.LoginRequired
        return when (registration.status) {
            RegistrationStatus.NotRegistered -> {
                if (!conflictsConfirmed) {
                    val conflicts = conflictChecker.getConflicts(registration.sessionId)
                    if (conflicts.isNotEmpty()) return Result.Conflict(conflicts)
                }
                changed(repository.register(registration.sessionId), "register")
            }
            RegistrationStatus.Registered, RegistrationStatus.WaitListed ->
                changed(repository.unregister(registration.sessionId), "unregister")
            RegistrationStatus.Mandatory, RegistrationStatus.Full, RegistrationStatus.Closed ->
                Result.Unchanged(registration)
        }
    }

    private fun changed(registration: Registration, change: String): Result {
        analyticsTrackUseCase.track(RegistrationTrackEvent(registration.sessionId, change, registration.status.value))
        return Result.Changed(registration)
    }

    /** A registration change the attendee made. */
    class RegistrationTrackEvent(sessionId: String, change: String, status: String) : TrackEvent {
        override val name = "session_registration.v1"
        override val properties: Map<String, Any?> = mapOf("sessionId" to sessionId, "change" to change, "status" to status)
    }
}
