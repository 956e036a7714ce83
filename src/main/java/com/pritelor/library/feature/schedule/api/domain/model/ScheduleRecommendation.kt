/*
 * Marks a session as recommended to the attendee; a session's extra data holds it under
 * "recommendation".
 */
package com.pritelor.library.feature.schedule.api.domain.model

import com.pritelor.core.model.ObjectIdentifier

data class ScheduleRecommendation(val objectIdentifier: ObjectIdentifier)
