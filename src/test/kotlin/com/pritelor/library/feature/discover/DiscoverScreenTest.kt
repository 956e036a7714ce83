package com.pritelor.library.feature.discover

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.app.Application
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.pritelor.core.activity.NavActivity
import com.xomodigital.azimov.R
import com.pritelor.library.feature.discover.view.DiscoverFragment
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.pritelor.library.feature.schedule.api.domain.model.AuthState
import com.pritelor.testing.shownTexts
import com.xomodigital.azimov.services.AttendeeApi
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/**
 * The Discover screen from the app's start: a sequence's containers from the event data, taps,
 * an attendee-journey status change with its undo, signing in on the login screen the login link
 * opens, and a sequence without containers.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun waitFor(text: String) = compose.scrollToText(text)

    private companion object {
        val SESSIONS = setOf("Opening Keynote", "Speedrun Panel", "Cosplay Parade")
    }

    @Test
    fun showsTheSequenceContainersInOrder() {
        val activity = DiscoverFixture(server).open("/discoverv2_sequence?id=day1")
        listOf("Welcome to Demo Con", "Glad you are here", "Schedule", "Map", "Your first day", "Visit the expo hall").forEach(::waitFor)
        // the container shows open activities only: the service has a2 done
        compose.onNodeWithText("Watch the keynote").assertDoesNotExist()
        waitFor("Featured")
        // session rows are views: the featured ones (ranked) only
        compose.waitUntil(10_000) { "Cosplay Parade" in shownTexts(activity.window.decorView) }
        assertEquals(listOf("Opening Keynote", "Cosplay Parade"), shownTexts(activity.window.decorView).filter { it in SESSIONS })
        // the recommended exhibitor as a card, the recommended sessions ("event") as session rows
        listOf("Picked for you", "Indie Showcase", "Sessions for you").forEach(::waitFor)
        compose.waitUntil(10_000) { "Speedrun Panel" in shownTexts(activity.window.decorView) }
    }

    @Test
    fun tapsOpenTheirLinksAndAreTracked() {
        val fixture = DiscoverFixture(server)
        fixture.open("/discoverv2_sequence?id=day1")
        waitFor("Map")
        compose.onNodeWithText("Map").performClick()
        assertEquals("/deepmap?map_region_id=3", fixture.nextOpened())
        assertTrue(fixture.tracked().toString(), "discover_tap_quick_link.v1" in fixture.tracked())
        // an entity card opens its page
        waitFor("Indie Showcase")
        compose.onNodeWithText("Indie Showcase").performClick()
        assertEquals("/index?serial=7", fixture.nextOpened())
    }

    @Test
    fun completingAnActivityIsStoredAndUndoneFromTheSnackbar() {
        val fixture = DiscoverFixture(server)
        fixture.open("/discoverv2_sequence?id=day1")
        waitFor("Visit the expo hall")
        compose.onAllNodes(hasText("Complete"))[0].performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Activity completed")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Undo").performClick()
        compose.waitUntil(10_000) { fixture.puts.size == 2 }
        waitFor("Visit the expo hall")
        assertEquals(listOf("a1=COMPLETED", "a1=INCOMPLETE"), fixture.puts.toList())
        assertTrue("attendee_journey_mark_activity.v1" in fixture.tracked())
    }

    @Test
    fun theLoginLinkOpensTheLoginScreenWhoseSignInReturnsSignedIn() {
        val fixture = DiscoverFixture(server)
        val activity = fixture.open("/discoverv2_sequence?id=members")
        waitFor("Sign in")
        val state = activity.supportFragmentManager.fragments.filterIsInstance<DiscoverFragment>().single().viewModel.state
        // runs the main looper too: the reload's coroutines resume there
        fun authIs(auth: AuthState) = compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            (state.value as? DiscoverUiState.Success)?.authState == auth
        }
        /** Taps the link and opens the login screen the app was asked to start over Discover. */
        fun openLogin(): ActivityController<NavActivity> {
            compose.onNodeWithText("Sign in").performClick()
            authIs(AuthState.AUTHENTICATING)
            val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            assertEquals(AttendeeApi.LOGIN_PATH, started.data.toString())
            return Robolectric.buildActivity(NavActivity::class.java, started).setup()
        }
        // leaving the login screen cancels the login: signed out again
        openLogin().destroy()
        authIs(AuthState.NOT_AUTHENTICATED)
        // a username and password sign in, the login screen closes and Discover shows the signed-in welcome
        val login = openLogin().get()
        login.findViewById<EditText>(R.id.login_username).setText("ada")
        login.findViewById<EditText>(R.id.login_password).setText("secret")
        login.findViewById<Button>(R.id.login_button).performClick()
        authIs(AuthState.AUTHENTICATED)
        assertTrue(login.isFinishing)
        waitFor("Welcome back")
        compose.onNodeWithText("Sign in").assertDoesNotExist()
        assertEquals(2, fixture.tracked().count { it == "discover_tap_welcome.v1" })
    }

    @Test
    fun aSequenceWithoutContainersShowsTheEmptySection() {
        DiscoverFixture(server).open("/discoverv2_sequence?id=quiet")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Nothing to discover yet")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Open the schedule").assertExists()
    }
}
