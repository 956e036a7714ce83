/*
 * What the app knows about itself and the event it shows: the app and client codes, the current
 * event (its code and its row of the events list), the backend address and the versions of the
 * event's downloaded databases.
 */
package com.pritelor.core.model

import android.net.Uri
import com.pritelor.multievent.data.EventDTO

data class AppInfo(
    val appCode: String,
    val clientCode: String?,
    val clusterGroup: String?,
    val eventbaseUri: Uri,
    val eventCode: String?,
    val event: EventDTO?,
    val attendeeGroupCode: String?,
    val scheduleDatabaseVersion: String,
    val attendeeDatabaseVersion: String?
) {
    /** The cluster group, "" when the app has none. */
    fun safeClusterGroup(): String = clusterGroup ?: ""
}
