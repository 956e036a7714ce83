/*
 * The standard carousel card of a session (regular, private or locked): its time (or time text),
 * title, venue, picture and actions; a tap opens the session's details page.
 */
package com.pritelor.library.feature.today.view

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.xomodigital.azimov.pojo.Nav

object SessionCarouselCardVMTransformer : (ScheduleDateFormatter, TemporalScheduleItem) -> CarouselCardVM {
    private const val DETAILS_PATH = "/event"

    override fun invoke(formatter: ScheduleDateFormatter, item: TemporalScheduleItem): CarouselCardVM {
        val (time, timeDescription) = formatter.formatSessionTime(item.start, item.end)
        val session = item as? ScheduleSessionItem
        return CarouselCardVM(
            id = item.objectIdentifier,
            title = item.title,
            time = session?.timeDisplay ?: time,
            timeContentDescription = timeDescription,
            location = session?.venueName,
            imageUrl = session?.pictureUrl,
            nav = Nav(DETAILS_PATH).apply { serial = item.objectIdentifier.id },
            actions = session?.actions.orEmpty()
        )
    }
}
