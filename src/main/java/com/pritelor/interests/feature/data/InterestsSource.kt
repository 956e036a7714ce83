/*
 * Where the attendee's interests are kept on the device.
 */
package com.pritelor.interests.feature.data

interface InterestsSource {
    /** The interests of the sessions [serials] that are in the schedule. */
    suspend fun getInterests(serials: Collection<Long>): List<Interest>

    /** Stores [interest]. */
    suspend fun save(interest: Interest)
}
