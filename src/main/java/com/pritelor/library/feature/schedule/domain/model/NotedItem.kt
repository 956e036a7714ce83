/*
 * A data object the attendee wrote a note on, as the notes list shows it.
 */
package com.pritelor.library.feature.schedule.domain.model

import com.pritelor.core.model.ObjectIdentifier

data class NotedItem(
    val objectIdentifier: ObjectIdentifier,
    val title: String?,
    val subtitle: String?,
    val pictureUrl: String?
)
