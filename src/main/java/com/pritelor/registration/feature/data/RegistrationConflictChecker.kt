/*
 * Finds the sessions the attendee is registered for (or must attend) whose times overlap a
 * session they want to register for. No check when the config turns it off.
 */
package com.pritelor.registration.feature.data

import com.pritelor.registration.action.domain.RegistrationActionConfig
import com.pritelor.registration.api.RegistrationStatus
import com.pritelor.registration.feature.data.local.RegistrationSession
import com.pritelor.registration.feature.semantics.RegistrationSemantics

class RegistrationConflictChecker(
    private val repository: RegistrationRepository,
    private val config: RegistrationActionConfig,
    @Suppress("unused") private val semantics: RegistrationSemantics
) {
    suspend fun getConflicts(sessionId: String): List<RegistrationSession> {
        if (!config.checkConflicts) return emptyList()
        val held = repository.getRegistrations()
            .filter { it.status == RegistrationStatus.Registered || it.status == RegistrationStatus.Mandatory }
            .map { it.sessionId }
            .filter { it != sessionId }
        if (held.isEmpty()) return emptyList()
        val sessions = repository.getSessions(held + sessionId)
        val wanted = sessions.firstOrNull { it.sessionId == sessionId } ?: return emptyList()
        return sessions.filter { it.sessionId != sessionId && overlaps(it, wanted) }
    }

    /** ISO local times compare as text; a session without both times never overlaps. */
    private fun overlaps(a: RegistrationSession, b: RegistrationSession): Boolean {
        val (aStart, aEnd) = (a.start ?: return false) to (a.end ?: return false)
        val (bStart, bEnd) = (b.start ?: return false) to (b.end ?: return false)
        return aStart < bEnd && bStart < aEnd
    }
}
