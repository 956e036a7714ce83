/*
 * Renders CollapsedActivitiesSection alone from a fixed state of three activities, with callbacks
 * that record each status change and each navigation. The test taps each card's buttons and one
 * card's title. It checks the order of the recorded status changes and the query of the resulting
 * details link.
 */
package com.pritelor.library.feature.discover

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity
import com.pritelor.library.feature.discover.semantics.attendeejourney.DefaultAttendeeJourneySemantics
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState
import com.pritelor.library.feature.discover.view.sections.attendeejourney.CollapsedActivitiesSection
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.theme.DefaultDiscoverTheme
import com.xomodigital.azimov.pojo.Nav
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The attendee-journey container's cards: status buttons by status and the details link. */
@RunWith(RobolectricTestRunner::class)
class AttendeeJourneySectionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Only id, status and expiry vary; the title "Title $id" lets a test tap a card by its id.
     */
    private fun activity(id: String, status: ActivityStatus, expired: Boolean = false) = AttendeeJourneyActivity(
        id = id, title = "Title $id", subtitle = "", location = 0, locationInfo = null, time = null,
        description = "", pictureUrl = "", contextTitle = "", actionTitle = "", status = status,
        isExpired = expired,
    )

    @Test
    fun statusButtonsReportTheChangeAndCardsOpenTheirDetails() {
        // Each click is recorded as (old status to new status) to the activity's id, taken from
        // the callback's pair.
        val clicks = mutableListOf<Pair<Pair<ActivityStatus, ActivityStatus>, String>>()
        val navs = mutableListOf<Nav>()
        // listId "list9" is expected back in the details link's list_id.
        val state = AttendeeJourneyUiState(
            id = "c1", title = "Your journey", currentState = ContainerViewState.Data, listId = "list9",
            attendeeJourneyActivities = listOf(
                activity("a", ActivityStatus.INCOMPLETE),
                activity("b", ActivityStatus.COMPLETED),
                activity("c", ActivityStatus.INCOMPLETE, expired = true),
            ),
        )
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        host.setContent {
            CollapsedActivitiesSection(
                attendeeState = state,
                sectionState = AttendeeJourneySectionState(DefaultDiscoverTheme(), DefaultAttendeeJourneySemantics()),
                onShowMore = {},
                onStatusButtonClick = { status, activity -> clicks += status to activity.first },
                toDetailsScreen = { navs += it },
                onTrack = {},
            )
        }
        // onNodeWithText needs exactly one match: only a shows "Complete", since b is done and c
        // is expired.
        compose.onNodeWithText("Complete").performScrollTo().performClick()
        // A completed activity offers "Mark as not done", which moves it back to INCOMPLETE.
        compose.onNodeWithText("Mark as not done").performScrollTo().performClick()
        // the expired activity offers no buttons: one Skip only (activity a's)
        compose.onNodeWithText("Skip").performScrollTo().performClick()
        compose.onNodeWithText("Expired").assertExists()
        // Tapping b's title must produce exactly one Nav.
        compose.onNodeWithText("Title b").performScrollTo().performClick()

        assertEquals(
            listOf(
                (ActivityStatus.INCOMPLETE to ActivityStatus.COMPLETED) to "a",
                (ActivityStatus.COMPLETED to ActivityStatus.INCOMPLETE) to "b",
                (ActivityStatus.INCOMPLETE to ActivityStatus.SKIPPED) to "a",
            ),
            clicks
        )
        // The Nav's URI is reparsed with android.net.Uri to read its query parameters.
        val uri = Uri.parse(navs.single().toUri().toString())
        assertEquals("b", uri.getQueryParameter("activity_id"))
        assertEquals("list9", uri.getQueryParameter("list_id"))
    }
}
