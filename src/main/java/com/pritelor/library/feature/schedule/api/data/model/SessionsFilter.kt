/*
 * What a filtered session read asks for: sessions starting at or after timeStart and ending by
 * timeStop, in any of categoryIds, among sessionIds, at most maxSessions of them. With gap set,
 * locked sessions are left out (the list is used to find the gaps in an agenda).
 */
package com.pritelor.library.feature.schedule.api.data.model

import java.time.ZonedDateTime

data class SessionsFilter(
    val timeStart: ZonedDateTime? = null,
    val timeStop: ZonedDateTime? = null,
    val categoryIds: List<String>? = null,
    val sessionIds: List<String>? = null,
    val maxSessions: Int? = null,
    val gap: Boolean = false
)
