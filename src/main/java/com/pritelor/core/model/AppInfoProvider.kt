/*
 * Hands out the app's AppInfo: the latest one at once (getAppInfo) and each new one as a stream
 * (appInfo()). Setting eventCode selects the current event: it is kept in the app's preferences,
 * its row is read from the app database's events list, and a new AppInfo is published.
 */
package com.pritelor.core.model

import android.content.Context
import android.net.Uri
import com.pritelor.appdatabase.AppData
import com.pritelor.core.AppComponent
import com.xomodigital.azimov.R
import com.xomodigital.azimov.model.Prefs
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

open class AppInfoProvider(private val context: Context) : AppComponent {

    private val subject: BehaviorSubject<AppInfo> by lazy { BehaviorSubject.createDefault(build()) }

    override fun init() {}

    /** The current event's code, null when no event is selected. */
    var eventCode: String?
        get() = Prefs.getInstance().get<String?>(PREF_EVENT_CODE, null)
        set(value) {
            Prefs.getInstance().put(PREF_EVENT_CODE, value)
            refresh()
        }

    /** The latest AppInfo. */
    open fun getAppInfo(): AppInfo = subject.value!!

    val appInfo: AppInfo
        @JvmName("currentAppInfo") get() = getAppInfo()

    /** The latest AppInfo, then each new one. */
    open fun appInfo(): Observable<AppInfo> = subject.hide()

    /** Publishes the AppInfo again, e.g. after the current event's row or databases changed. */
    open fun refresh() {
        subject.onNext(build())
    }

    /** Records the version of the current event's downloaded [database] ("schedule" or "attendee"). */
    fun setDatabaseVersion(database: String, version: String?) {
        Prefs.getInstance().put("$PREF_DB_VERSION$database.${eventCode ?: ""}", version)
        refresh()
    }

    private fun databaseVersion(database: String): String? =
        Prefs.getInstance().get<String?>("$PREF_DB_VERSION$database.${eventCode ?: ""}", null)

    private fun build(): AppInfo {
        val code = eventCode
        return AppInfo(
            appCode = context.getString(R.string.app_code),
            clientCode = context.getString(R.string.client_code).ifBlank { null },
            clusterGroup = context.getString(R.string.cluster_group).ifBlank { null },
            eventbaseUri = Uri.parse(context.getString(R.string.eventbase_uri)),
            eventCode = code,
            event = code?.let { currentEvent(it) },
            attendeeGroupCode = Prefs.getInstance().get<String?>(PREF_ATTENDEE_GROUP, null),
            scheduleDatabaseVersion = databaseVersion("schedule") ?: "0",
            attendeeDatabaseVersion = databaseVersion("attendee")
        )
    }

    private fun currentEvent(code: String) =
        try {
            Product.getInstance().getAppComponent(AppData::class.java).getEventStore().getEvent(code)
        } catch (e: RuntimeException) {
            Log.w(TAG, "No events list to read event $code from", e)
            null
        }

    companion object {
        private const val TAG = "AppInfoProvider"
        private const val PREF_EVENT_CODE = "current_event_code"
        private const val PREF_DB_VERSION = "database_version."
        private const val PREF_ATTENDEE_GROUP = "attendee_group_code"
    }
}
