/*
 * The session row the schedule's view-model transformer makes from a schedule session item.
 */
package com.pritelor.library.feature.schedule.view.model

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionType
import com.pritelor.core.model.ObjectIdentifier
import java.time.ZonedDateTime

/**
 * The row model built for a schedule session: it only holds the values. Only the id, title, day
 * and both times are required; everything else defaults to null or empty, so a session with no
 * venue, picture, actions or extra values shows none of them.
 */
data class DefaultScheduleSessionViewModel(
    override val id: ObjectIdentifier,
    override val title: String,
    override val day: ZonedDateTime,
    override val timeStart: ZonedDateTime,
    override val timeStop: ZonedDateTime,
    override val timeDisplay: String? = null,
    override val subtitle: String? = null,
    override val venue: String? = null,
    override val categories: List<String> = emptyList(),
    override val pictureUrl: String? = null,
    override val actions: Map<ActionType, ActionModel> = emptyMap(),
    override val extraData: Map<String, Any> = emptyMap()
) : ScheduleSessionViewModel
