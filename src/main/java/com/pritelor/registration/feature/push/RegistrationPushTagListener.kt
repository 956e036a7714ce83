/*
 * Tags this device with the sessions the attendee is registered for, so pushes can reach a
 * session's registrants; the tags follow every registration change. It only reads what is stored,
 * so it never fetches on its own.
 */
package com.pritelor.registration.feature.push

import com.pritelor.push.PushTagService
import com.pritelor.registration.api.RegistrationStatus
import com.pritelor.registration.feature.data.RegistrationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RegistrationPushTagListener(
    private val repository: RegistrationRepository,
    private val tagService: PushTagService
) {
    /** Tags the device now and after each change, in [scope]. */
    fun start(scope: CoroutineScope): Job = scope.launch {
        tag()
        repository.updates.collect { tag() }
    }

    private suspend fun tag() {
        val registered = repository.getStoredRegistrations()
            .filter { it.status == RegistrationStatus.Registered || it.status == RegistrationStatus.Mandatory }
            .map { it.sessionId }
            .toSet()
        tagService.setTags(TAG_GROUP, registered)
    }

    private companion object {
        const val TAG_GROUP = "registered_sessions"
    }
}
