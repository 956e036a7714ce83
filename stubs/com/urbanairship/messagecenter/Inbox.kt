/*
 * Stand-in for Urban Airship's message center Inbox: the messages this device has fetched, with
 * their read state. fetchMessages asks the device API (the deviceUrl of the take-off options) for
 * the user's messages, GET {deviceUrl}api/user/{user id}/messages/, answered as
 * {"messages": [{"message_id", "title", "message_sent" (ISO 8601), "message_body_url", "unread"}]}.
 */
package com.urbanairship.messagecenter

import com.urbanairship.UAirship
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class Inbox internal constructor() {

    /** The inbox's Airship user, whose credentials the message pages are fetched with. */
    val user = User("inbox-user", "inbox-password")

    private val messages = ConcurrentHashMap<String, Message>()

    /** Fetches the user's messages from the device API; true when the fetch succeeded. */
    suspend fun fetchMessages(): Boolean = withContext(Dispatchers.IO) {
        try {
            val base = UAirship.shared().airshipConfigOptions.deviceUrl.trimEnd('/')
            val connection = URL("$base/api/user/${user.id}/messages/").openConnection() as HttpURLConnection
            if (connection.responseCode != 200) return@withContext false
            val list = JSONObject(connection.inputStream.bufferedReader().readText()).getJSONArray("messages")
            for (i in 0 until list.length()) {
                val json = list.getJSONObject(i)
                val id = json.getString("message_id")
                messages.putIfAbsent(id, Message(
                    id = id,
                    title = json.optString("title"),
                    sentDate = Date.from(Instant.parse(json.getString("message_sent"))),
                    bodyUrl = json.getString("message_body_url"),
                    isRead = !json.optBoolean("unread", true),
                ))
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun getMessage(messageId: String?): Message? = messageId?.let { messages[it] }

    fun markMessagesRead(vararg messageIds: String) = messageIds.forEach { messages[it]?.isRead = true }

    fun markMessagesUnread(vararg messageIds: String) = messageIds.forEach { messages[it]?.isRead = false }
}
