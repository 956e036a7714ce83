/*
 * A session's row in the schedule, Discover and Today lists: its identifier, day and times (or a
 * time text that replaces them), title, subtitle, venue, category names, picture, its actions
 * (favorite, registration...) and the extra values sources add (status, featured, type phrase...).
 */
package com.pritelor.library.feature.schedule.view.model

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionType
import com.pritelor.core.model.ObjectIdentifier
import java.time.ZonedDateTime

interface ScheduleSessionViewModel : TemporalItemViewModel {
    override val id: ObjectIdentifier
    val day: ZonedDateTime
    override val timeStart: ZonedDateTime
    val timeStop: ZonedDateTime

    /** Shown instead of the formatted times when not null. */
    val timeDisplay: String?
    val title: String
    val subtitle: String?
    val venue: String?
    val categories: List<String>
    val pictureUrl: String?
    val actions: Map<ActionType, ActionModel>
    val extraData: Map<String, Any>
}
