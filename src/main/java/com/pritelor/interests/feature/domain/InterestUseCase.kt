/*
 * Marks a session interested or not: Locked interests don't change, and an interest is withdrawn
 * only where the config allows it. Each change sends InterestTrackEvent.
 */
package com.pritelor.interests.feature.domain

import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.interests.feature.InterestConfig
import com.pritelor.interests.feature.data.Interest
import com.pritelor.interests.feature.data.InterestStatus
import com.pritelor.interests.feature.data.InterestsRepository

class InterestUseCase(
    private val config: InterestConfig,
    private val repository: InterestsRepository,
    private val analyticsTrackUseCase: AnalyticsTrackUseCase
) {
    /** The interest after toggling [interest] (unchanged where it can't change). */
    suspend fun toggle(interest: Interest): Interest {
        val next = when (interest.status) {
            InterestStatus.Locked -> return interest
            InterestStatus.Interested -> if (config.allowWithdrawal()) InterestStatus.NotInterested else return interest
            InterestStatus.NotInterested -> InterestStatus.Interested
        }
        val changed = repository.setInterest(interest.copy(status = next))
        analyticsTrackUseCase.track(InterestTrackEvent(changed.sessionId, changed.status.value))
        return changed
    }

    /** The attendee changed their interest in a session. */
    class InterestTrackEvent(sessionId: String, status: String) : TrackEvent {
        override val name = "session_interest.v1"
        override val properties: Map<String, Any?> = mapOf("sessionId" to sessionId, "status" to status)
    }
}
