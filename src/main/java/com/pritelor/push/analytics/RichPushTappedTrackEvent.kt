/*
 * Sent when the attendee opens a push message from the inbox: which message, whether it had been
 * read before and when it was sent.
 */
package com.pritelor.push.analytics

import com.pritelor.analytics2.domain.TrackEvent
import java.util.Date

class RichPushTappedTrackEvent(
    messageId: String,
    wasRead: Boolean,
    sentDate: Date?,
) : TrackEvent {
    override val name = "rich_push_tapped.v1"
    override val properties: Map<String, Any?> = mapOf(
        "message_id" to messageId,
        "was_read" to wasRead,
        "sent_date" to sentDate?.time,
    )
}
