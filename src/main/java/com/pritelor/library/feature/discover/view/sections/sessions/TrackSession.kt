/*
 * Reports a tapped session row: the session's id, its original serial and details display type
 * read from the event database (off the main thread), its title and object type.
 */
package com.pritelor.library.feature.discover.view.sections.sessions

import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.schedule.asDataObject
import com.pritelor.library.feature.schedule.view.model.ScheduleSessionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun trackSession(item: ScheduleSessionViewModel, onTrack: (SessionTrack) -> Unit) {
    val dataObject = withContext(Dispatchers.IO) { item.id.asDataObject() }
    onTrack(
        SessionTrack(
            id = item.id.id,
            serial = dataObject?.original_serial(),
            title = item.title,
            type = item.id.objectType.type,
            detailsDisplayType = dataObject?.detailsDisplayType ?: "session",
        )
    )
}
