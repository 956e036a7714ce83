/*
 * Stand-in for Urban Airship's message center Message: an inbox message's id, title, send date,
 * page URL and read state.
 */
package com.urbanairship.messagecenter

import java.util.Date

class Message(
    val id: String,
    val title: String,
    val sentDate: Date,
    val bodyUrl: String,
    isRead: Boolean = false,
) {
    @Volatile
    var isRead: Boolean = isRead
        internal set
}
