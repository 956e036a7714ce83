/*
 * Hands out the current event's downloaded databases: the schedule (the event data every screen
 * reads) and the attendee list. Each is kept per event code and opened once installed. When an
 * attendee signs in, the attendee list is brought up to date from the attendee-list endpoint
 * (CONFIG_attendee_list_base_url): a full download replaces it, a diff is applied to it. The password
 * a download gives is kept in secure storage, per event, and the attendee list opens with it.
 */
package com.pritelor.database

import android.content.Context
import com.pritelor.core.AppComponent
import com.pritelor.core.encryption.SecureStorage
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.user.UserManager
import com.pritelor.database.attendee.AttendeeDatabaseService
import com.pritelor.database.attendee.AttendeeDbVersion
import com.pritelor.database.data.DatabaseService
import com.pritelor.database.data.DatabaseService.UpdateRequest
import com.pritelor.database.domain.DatabaseUseCase
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

open class DatabaseComponent(private val context: Context) : AppComponent {

    private val appInfoProvider get() = Product.getInstance().getAppComponent(AppInfoProvider::class.java)

    private val eventCode: () -> String? = { appInfoProvider.eventCode }

    private val schedule by lazy { DatabaseUseCase(context, "schedule", R.raw.schedule_schema, eventCode) }

    private val attendee by lazy {
        DatabaseUseCase(context, "attendee", R.raw.attendee_schema, eventCode) { secrets.get(attendeePasswordKey(), null) }
    }

    private val secrets get() = Product.getInstance().getAppComponent(SecureStorage::class.java).getGlobalPreference()

    private fun attendeePasswordKey() = "attendee_db_password.${eventCode() ?: ""}"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun init() {
        BusProvider.register(this)
    }

    open fun scheduleDatabaseUseCase(): DatabaseUseCase = schedule

    open fun attendeeDatabaseUseCase(): DatabaseUseCase = attendee

    /** The attendee-list endpoint's service, at the base URL the current event sets. */
    open fun attendeeDatabaseService(): DatabaseService = AttendeeDatabaseService(
        context,
        Product.getInstance().getAppComponent(UserManager::class.java),
        Settings.requireString("CONFIG_attendee_list_base_url", R.string.attendee_list_base_url),
        OkHttpClient()
    )

    @Subscribe
    fun onAttendeeLogin(event: AttendeeApi.OnAttendeeLogin) {
        scope.launch {
            try {
                updateAttendeeDatabase()
            } catch (e: Exception) {
                Log.w(TAG, "Attendee list update failed", e)
            }
        }
    }

    /** Checks the attendee list for an update and installs it; returns what the check answered. */
    open suspend fun updateAttendeeDatabase(service: DatabaseService = attendeeDatabaseService()): UpdateRequest {
        val held = AttendeeDbVersion.fromString(appInfoProvider.getAppInfo().attendeeDatabaseVersion)
            ?.takeIf { attendee.databaseFile().exists() }
        val update = service.checkForUpdate(null, held)
        val (version, size, request) = when (update) {
            is UpdateRequest.Full -> Triple(update.version, update.size, update.request)
            is UpdateRequest.Diff -> Triple(update.version, update.size, update.request)
            UpdateRequest.NoChange -> return update
        }
        val download = File.createTempFile("attendee", ".download", context.cacheDir)
        try {
            service.download(request, size, download)?.let { secrets.put(attendeePasswordKey(), it) }
            if (update is UpdateRequest.Full) attendee.install(download) else attendee.applyDiff(download)
            appInfoProvider.setDatabaseVersion("attendee", version.toString())
        } finally {
            download.delete()
        }
        return update
    }

    companion object {
        private const val TAG = "DatabaseComponent"
    }
}
