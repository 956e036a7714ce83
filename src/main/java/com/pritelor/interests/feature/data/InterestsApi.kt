/*
 * The interests backend: records the attendee's interest in a session.
 */
package com.pritelor.interests.feature.data

interface InterestsApi {
    /** Stores [status] for the session [sessionId] (its original serial); a failure throws. */
    suspend fun setInterest(sessionId: String, status: InterestStatus)
}
