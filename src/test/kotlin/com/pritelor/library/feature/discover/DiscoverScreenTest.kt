package com.pritelor.library.feature.discover

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.pritelor.testing.shownTexts
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Discover screen from the app's start: a sequence's containers from the event data, taps,
 * an attendee-journey status change with its undo, and a sequence without containers.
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
    }

    @Test
    fun tapsOpenTheirLinksAndAreTracked() {
        val fixture = DiscoverFixture(server)
        fixture.open("/discoverv2_sequence?id=day1")
        waitFor("Map")
        compose.onNodeWithText("Map").performClick()
        assertEquals("/deepmap?map_region_id=3", fixture.nextOpened())
        assertTrue(fixture.tracked().toString(), "discover_tap_quick_link.v1" in fixture.tracked())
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
    fun aSequenceWithoutContainersShowsTheEmptySection() {
        DiscoverFixture(server).open("/discoverv2_sequence?id=quiet")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Nothing to discover yet")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Open the schedule").assertExists()
    }
}
