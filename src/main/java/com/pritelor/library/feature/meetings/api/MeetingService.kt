/*
 * Where the meetings feature gets the signed-in user's meetings from (the product picks the
 * implementation, e.g. the proxy backend).
 */
package com.pritelor.library.feature.meetings.api

interface MeetingService {
    suspend fun getMeetings(): List<Meeting>
}
