/*
 * A session in the schedule list: its times, title, subtitle, venue, picture, details display
 * type, session and venue categories, optional time text, and the extra data sources add (for
 * example "featured" or "recommendation") and its actions.
 */
package com.pritelor.library.feature.schedule.domain.model

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionType
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.filters.domain.CategoryFilterable
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import java.time.ZonedDateTime

data class ScheduleSessionItem(
    override val objectIdentifier: ObjectIdentifier,
    override val title: String?,
    override val start: ZonedDateTime,
    override val end: ZonedDateTime,
    override val day: ZonedDateTime,
    val subtitle: String?,
    val venueName: String?,
    val venueId: String?,
    val pictureUrl: String?,
    val detailsDisplayType: String?,
    override val categoryIds: List<ObjectIdentifier>,
    val timeDisplay: String? = null,
    val extraData: Map<String, Any?>? = null,
    /** The session's actions (favorite, registration...) by type, once loaded. */
    val actions: Map<ActionType, ActionModel>? = null
) : TemporalScheduleItem, CategoryFilterable
