/*
 * The registration actions of sessions: each session's stored registration (NotRegistered when it
 * has none), and each change the repository publishes.
 */
package com.pritelor.registration.action.data

import com.pritelor.actions.api.ActionSource
import com.pritelor.actions.api.ActionTarget
import com.pritelor.registration.api.RegistrationStatus
import com.pritelor.registration.api.Registration
import com.pritelor.registration.feature.data.RegistrationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * load looks up the sessions for the targets' serials and reads all stored registrations once,
 * keyed by session id, so no target needs its own query. updates turns each published registration
 * into a model for its session. Both build the ActionTarget anew from the session's serial, under
 * the type "event".
 */
class RegistrationActionSource(private val repository: RegistrationRepository) : ActionSource<RegistrationActionModel> {

    override fun appliesTo(objectType: String) = objectType == SESSION_TYPE

    override suspend fun load(targets: List<ActionTarget>): List<RegistrationActionModel> {
        // The models follow the sessions found, not the targets, so a serial with no session gives
        // no model.
        val sessions = repository.getSessionsBySerial(targets.map { it.serial })
        val registrations = repository.getRegistrations().associateBy { it.sessionId }
        // A session "s1" missing from the map gets a NotRegistered registration for "s1".
        return sessions.map { session ->
            RegistrationActionModel(
                ActionTarget(SESSION_TYPE, session.serial.toString()),
                registrations[session.sessionId] ?: Registration(session.sessionId, RegistrationStatus.NotRegistered)
            )
        }
    }

    override val updates: Flow<RegistrationActionModel>
        get() = repository.updates.mapNotNull { registration ->
            repository.getSessions(listOf(registration.sessionId)).firstOrNull()?.let {
                RegistrationActionModel(ActionTarget(SESSION_TYPE, it.serial.toString()), registration)
            }
        }

    private companion object {
        /**
         * Compared in appliesTo and written into every target.
         */
        const val SESSION_TYPE = "event"
    }
}
