/*
 * The attendee's interest in one session: the session's serial and original serial, and the
 * status.
 */
package com.pritelor.interests.feature.data

data class Interest(val serial: Long, val sessionId: String, val status: InterestStatus)
