/*
 * Checks the analytics component against the calls its service records: track events, foreground
 * and background events from activity lifecycles, group calls per role, and the roles string read
 * from the user database. Work that reaches the service asynchronously is awaited with waitFor.
 */
package com.pritelor.analytics2

import android.content.res.Configuration
import android.os.Looper
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.analytics2.data.AnalyticsConfig
import com.pritelor.analytics2.data.DefaultRolesProvider
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.Product
import com.pritelor.core.user.Role
import com.xomodigital.azimov.model.userData.UserData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val component get() = Product.getInstance().getAppComponent(AnalyticsComponent::class.java)
    private val calls get() = component.analyticsManager.service.calls

    /**
     * Idles the main looper and tests until up to 1000 times, 10 ms apart, so it gives up silently
     * after about ten seconds. waitFor { false } simply lets that whole time pass.
     */
    private fun waitFor(until: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun trackEventReachesServiceWithAppTraits() {
        component.analyticsTrackUseCase.track(object : TrackEvent {
            override val name = "test_event.v1"
            // The null-valued property must be gone by the time the call reaches the service.
            override val properties = mapOf("a" to 1, "dropped" to null)
        })
        val call = calls.last()
        assertEquals("test_event.v1", call.name)
        assertEquals(mapOf("a" to 1), call.properties)
        assertEquals("full", call.traits["privacySetting"])
        assertTrue(call.traits.containsKey("appCode") && call.traits.containsKey("eventCode"))
    }

    @Test
    fun foregroundAndBackgroundFollowStartedActivityCount() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { calls.any { it.name == "application_foreground.v1" } }
        // A rotation stops and recreates the activity: the app stays in the foreground.
        val rotated = Configuration(controller.get().resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        val recreated = controller.configurationChange(rotated)
        // The full wait lets any stray lifecycle event from the recreation be recorded before the
        // final check.
        waitFor { false }
        recreated.pause().stop()
        waitFor { calls.any { it.name == "application_background.v1" } }
        // Exactly one foreground and one background call: the rotation in between must add
        // neither.
        assertEquals(
            listOf("application_foreground.v1", "application_background.v1"),
            calls.map { it.name }.filter { it!!.startsWith("application_") }
        )
    }

    @Test
    fun groupsOncePerValidRoleUnlessAnonymous() {
        // Role 7a has no role code, so only role 7 yields a group call, recorded with the name
        // ":::7".
        component.analyticsGroupUseCase.group(listOf(Role("7", "Speaker", "SPK"), Role("7a", "Broken", null)))
        waitFor { calls.any { it.type == "group" } }
        // Extra wait so that a second group call, if one were made, is recorded before counting.
        Thread.sleep(100)
        assertEquals(listOf(":::7"), calls.filter { it.type == "group" }.map { it.name })
        assertEquals("role", calls.first { it.type == "group" }.traits["group_type"])

        PreferenceHelper().getPrefsGlobal().put(AnalyticsConfig.KEY_ANONYMOUS, "true")
        // With the anonymous flag stored, grouping another role adds no call, so the count stays
        // at one.
        component.analyticsGroupUseCase.group(Role("8", "Staff", "STF"))
        assertEquals(1, calls.count { it.type == "group" })
    }

    @Test
    fun rolesProviderReadsUserDatabaseOrNotLoggedIn() = runBlocking {
        assertEquals(DefaultRolesProvider.NOT_LOGGED_IN, DefaultRolesProvider.getRolesList())
        UserData.getInstance().db.execSQL("INSERT INTO roles (id, name, role_code) VALUES ('1', 'Speaker', 'SPK'), ('2', 'Staff', NULL)")
        // Role 2 has a null code and is left out. not_logged_in still follows the listed code,
        // comma-separated.
        assertEquals("SPK,not_logged_in", DefaultRolesProvider.getRolesList())
    }
}
