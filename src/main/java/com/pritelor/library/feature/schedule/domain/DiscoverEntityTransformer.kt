/*
 * Turns a recommended object that is not a session (an exhibitor, a speaker, a venue...) into the
 * entity card Discover shows: its event-database row's name, subtitle, description and picture.
 * An object the event database lacks gives no card.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.ScheduleRecommendation
import com.pritelor.library.feature.schedule.asDataObject
import com.pritelor.library.feature.schedule.view.model.DefaultEntityViewModel
import com.pritelor.library.feature.schedule.view.model.EntityViewModel

open class DiscoverEntityTransformer {
    /** Reads the event database: call it off the main thread. */
    open fun transform(recommendation: ScheduleRecommendation): EntityViewModel? {
        val identifier = recommendation.objectIdentifier
        val dataObject = identifier.asDataObject() ?: return null
        return DefaultEntityViewModel(
            title = dataObject.name(),
            subtitle = dataObject.value("subtitle"),
            description = dataObject.value("description") ?: dataObject.value("text"),
            id = identifier,
            pictureUrl = dataObject.value("picture_url"),
        )
    }
}
