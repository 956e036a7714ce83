/*
 * Tests that start the app on discoverv2_more links through DiscoverFixture and check the expanded
 * container. waitFor uses scrollToText because the list composes only the items on screen. The
 * first test expands a checklist, reads the details link its tap asks to open, and then opens that
 * link. The second test reads session rows, which are views, through shownTexts on the activity's
 * decor view.
 */
package com.pritelor.library.feature.discover

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pritelor.testing.shownTexts
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Discover More and the activity details screen from the app's start: one container expanded
 * (every activity of its checklist, or its sessions by day), and one activity's details.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverMoreTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Waits up to 10 s until the list can scroll to the text, then scrolls there.
     */
    private fun waitFor(text: String) = compose.scrollToText(text)

    @Test
    fun expandsAChecklistWithEveryActivityAndOpensItsDetails() {
        val fixture = DiscoverFixture(server)
        // The query selects container "j" of type attendee_journey and list "journey".
        fixture.open("/discoverv2_more?id=day1&name=Day%20one&container=j&type=attendee_journey&title=Your%20first%20day&list_id=journey")
        // done and expired activities too, unlike the Discover container
        listOf("Watch the keynote", "Pick up your swag", "Visit the expo hall").forEach(::waitFor)
        compose.onNodeWithText("Visit the expo hall").performClick()
        // nextOpened gives the link the tap asked to open, without starting it.
        val details = fixture.nextOpened()
        assertEquals("/attendee_journey_activity?activity_id=a1&list_id=journey", details)

        fixture.open(details!!)
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("About")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Open the floor map").assertExists()
    }

    @Test
    fun expandsFeaturedSessionsByDay() {
        val activity = DiscoverFixture(server).open("/discoverv2_more?id=day1&name=Day%20one&container=f&type=featured_sessions&title=Featured")
        // Each day header is scrolled to before its session rows are read.
        waitFor("THURSDAY, DECEMBER 17")
        compose.waitUntil(10_000) { "Opening Keynote" in shownTexts(activity.window.decorView) }
        waitFor("FRIDAY, DECEMBER 18")
        compose.waitUntil(10_000) { "Cosplay Parade" in shownTexts(activity.window.decorView) }
        // Speedrun Panel is not a featured session, so it appears under no day.
        assertFalse("Speedrun Panel" in shownTexts(activity.window.decorView))
    }
}
