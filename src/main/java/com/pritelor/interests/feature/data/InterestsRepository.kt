/*
 * The attendee's interests: read from the device, changed through the interests backend and then
 * stored. Each change is published on updates and posted on the event bus (InterestChangedEvent),
 * so screens showing favorites follow.
 */
package com.pritelor.interests.feature.data

import com.squareup.otto.Bus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class InterestsRepository(
    private val api: InterestsApi,
    private val source: InterestsSource,
    @Suppress("unused") private val scope: CoroutineScope,
    private val eventBus: Bus
) {
    private val changes = MutableSharedFlow<Interest>(extraBufferCapacity = 64)

    val updates: Flow<Interest> get() = changes

    suspend fun getInterests(serials: Collection<Long>): List<Interest> = source.getInterests(serials)

    /** Sends [interest] to the backend, then stores and publishes it. */
    suspend fun setInterest(interest: Interest): Interest {
        api.setInterest(interest.sessionId, interest.status)
        source.save(interest)
        changes.emit(interest)
        eventBus.post(InterestChangedEvent(interest))
        return interest
    }

    /** Posted on the event bus when an interest changed. */
    data class InterestChangedEvent(val interest: Interest)
}
