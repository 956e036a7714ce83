/*
 * Checks that SentryCrashReporter starts Sentry only outside debug mode, and that it records
 * info-level Timber lines and app log lines as breadcrumbs. It also checks that beforeSend drops
 * or redacts events. The context wraps the application with resources that return a DSN for
 * R.string.sentry_dsn, so the reporter finds one configured. Sentry.close after each test keeps
 * the global state from carrying over.
 */
package com.pritelor.core.log

import android.app.Application
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import com.pritelor.core.model.DebugSettings
import com.pritelor.core.user.UserManager
import com.xomodigital.azimov.R
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import com.xomodigital.azimov.util.Log
import io.sentry.Breadcrumb
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.SentryEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class SentryCrashReporterTest {

    /** The app with a DSN set, as a release build has. */
    private val context = ApplicationProvider.getApplicationContext<Application>().let { app ->
        val resources = @Suppress("DEPRECATION") object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            // Only the DSN string is overridden; every other id comes from the app's own
            // resources.
            override fun getString(id: Int): String =
                if (id == R.string.sentry_dsn) "https://key@localhost/1" else super.getString(id)
        }
        object : ContextWrapper(app) {
            override fun getResources(): Resources = resources
        }
    }

    @After
    fun close() = Sentry.close()

    @Test
    fun startsInReleaseOnlyKeepsInfoBreadcrumbsAndScrubsEvents() {
        // In debug mode the reporter leaves Sentry disabled even with a DSN present.
        DebugSettings.debugMode = true
        SentryCrashReporter(context)
        assertFalse(Sentry.isEnabled())

        DebugSettings.debugMode = false
        SentryCrashReporter(context)
        assertTrue(Sentry.isEnabled())

        // Timber's info line is kept and its debug line dropped; the app's Log.w line is kept with
        // its tag as the category.
        Timber.i("kept line")
        Timber.d("debug line")
        Log.w("Schedule", "app line")
        var crumbs = emptyList<String?>()
        // configureScope runs the callback before returning, so crumbs is filled when checked
        // below.
        Sentry.configureScope { scope -> crumbs = scope.breadcrumbs.map { "${it.category}: ${it.message}" } }
        assertTrue(crumbs.contains("Timber: kept line"))
        assertTrue(crumbs.contains("Schedule: app line"))
        assertFalse(crumbs.contains("Timber: debug line"))

        val beforeSend = Sentry.getCurrentScopes().options.beforeSend!!
        // An event with no environment and one tagged "TEST" are both dropped, since beforeSend
        // returns null.
        assertNull(beforeSend.execute(SentryEvent(), Hint()))
        assertNull(beforeSend.execute(SentryEvent().apply { environment = "TEST" }, Hint()))

        Sync.put(AttendeeApi.TOKEN_KEY, "token")
        // With a first name stored, a breadcrumb containing that name in lower case is replaced by
        // the redaction text, so the match ignores case. A crumb without the name passes
        // unchanged.
        Sync.put(UserManager.FIRST_NAME, "Adalind")
        val event = SentryEvent().apply {
            environment = "production"
            breadcrumbs = mutableListOf(Breadcrumb("adalind opened the map"), Breadcrumb("map opened"))
        }
        val sent = beforeSend.execute(event, Hint())!!
        assertEquals(
            listOf("This log was redacted for containing PII.", "map opened"),
            sent.breadcrumbs!!.map { it.message }
        )
    }
}
