/*
 * Stand-in for Urban Airship's message center Inbox: the messages this device has fetched, with
 * their read state. Airship's cloud is a plain list here (cloudMessages, filled by a run or test);
 * fetchMessages copies it into the inbox, as a fetch from the cloud would.
 */
package com.urbanairship.messagecenter

import java.util.concurrent.ConcurrentHashMap

class Inbox internal constructor() {

    /** The inbox's Airship user, whose credentials the message pages are fetched with. */
    val user = User("inbox-user", "inbox-password")

    /** The messages Airship's cloud holds for this user; a fetch brings them into the inbox. */
    val cloudMessages: MutableList<Message> = java.util.Collections.synchronizedList(mutableListOf())

    private val messages = ConcurrentHashMap<String, Message>()

    /** Fetches the user's messages from the cloud; true when the fetch succeeded. */
    suspend fun fetchMessages(): Boolean {
        synchronized(cloudMessages) { cloudMessages.forEach { messages.putIfAbsent(it.id, it) } }
        return true
    }

    fun getMessage(messageId: String?): Message? = messageId?.let { messages[it] }

    fun markMessagesRead(vararg messageIds: String) = messageIds.forEach { messages[it]?.isRead = true }

    fun markMessagesUnread(vararg messageIds: String) = messageIds.forEach { messages[it]?.isRead = false }
}
