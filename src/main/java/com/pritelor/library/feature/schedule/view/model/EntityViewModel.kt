/*
 * A data object other than a session (an exhibitor, a speaker, a venue...) as a card in Discover's
 * entity sections: its identifier, title, subtitle and picture.
 */
package com.pritelor.library.feature.schedule.view.model

import com.pritelor.core.model.ObjectIdentifier

interface EntityViewModel : ScheduleViewModel {
    override val id: ObjectIdentifier
    val title: String
    val subtitle: String?
    val pictureUrl: String?
}
