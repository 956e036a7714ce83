/*
 * Robolectric tests that open detail pages by link through DetailsFixture and check them by the
 * texts they show, in order. Each test instance owns one MockWebServer: setUp hands it to
 * DetailsFixture.setUp signed out, and tearDown shuts it down. The tests cover a venue's tabs and
 * the analytics event for a tab change, session links and pages for unknown objects, and the share
 * flow from tap to chooser to reopened link. The last test checks which controller and section
 * factory the screen component returns for a given link and object type.
 */
package com.pritelor.detail

import android.content.Intent
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.detail.DetailsFixture.open
import com.pritelor.detail.DetailsFixture.texts
import com.pritelor.detail.DetailsFixture.withText
import com.xomodigital.azimov.controllers.AttendeeDetailsController
import com.xomodigital.azimov.controllers.DetailsControllerImpl
import com.xomodigital.azimov.controllers.EditableDetailsController
import com.xomodigital.azimov.factories.MeetingSectionFactory
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.pojo.Nav
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailsPageTest {

    private val server = MockWebServer()

    @Before
    fun setUp() = DetailsFixture.setUp(server, signedIn = false)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun venuePageShowsItsSectionsByTabAndTracksTabChanges() {
        // Venue serial 10 from the fixture data; the texts list the tab titles first, then the
        // first tab's sections.
        val page = open("/venue?serial=10")
        val root = page.requireView()
        assertEquals(listOf("Info", "Map", "Main Hall", "Level 1", "About the room", "The big room."), root.texts())

        // This assumes the TabLayout is the root's first child; the cast throws if the layout
        // differs.
        val tabs = (root as android.view.ViewGroup).getChildAt(0) as TabLayout
        tabs.getTabAt(1)!!.select()
        // Idling lets the page redraw after the tab selection; only the Map tab's "Floor plan"
        // then follows the two tab titles.
        DetailsFixture.idle()
        assertEquals(listOf("Info", "Map", "Floor plan"), root.texts())
        val calls = Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsManager.service.calls
        // last picks the most recent tab-click event, so earlier tracked events cannot match.
        val tab = calls.last { it.name == "details_display_tab_click.v1" }
        // filterKeys compares only these two properties and ignores any others the event carries.
        assertEquals(mapOf("tabTitle" to "Map", "objectSubtype" to "venue"), tab.properties.filterKeys { it in setOf("tabTitle", "objectSubtype") })
    }

    @Test
    fun sessionPathsOpenTheSessionAndUnknownObjectsShowNotFound() {
        // "/agenda_item" and "/event" both show sessions; a style nobody draws is left out.
        assertEquals(listOf("Opening Keynote", "Main stage"), open("/agenda_item?serial=1").requireView().texts().take(2))
        // Serial 99 is absent from the data, and a "/meeting" link to it also lands on the
        // not-found page.
        assertTrue(open("/event?serial=99").requireView().texts().contains("Not found"))
        assertTrue(open("/meeting?serial=99").requireView().texts().contains("Not found"))
    }

    @Test
    fun shareAndReminderRowsShowTheirActions() {
        val root = open("/event?serial=1").requireView()
        // await polls because the share and reminder rows appear after the page's first layout.
        DetailsFixture.await { root.withText("Share").isNotEmpty() && root.withText("Remind me").isNotEmpty() }
    }

    @Test
    fun oneTapOnShareOpensOneChooserWhoseLinkOpensTheSession() {
        val page = open("/event?serial=1")
        val root = page.requireView()
        DetailsFixture.await { root.withText("Share").isNotEmpty() }
        // The label itself may have no click listener, so this climbs its parents to the first one
        // that does; first throws if none has one.
        generateSequence(root.withText("Share").single()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val started = shadowOf(page.requireActivity())
        DetailsFixture.await { started.peekNextStartedActivity() != null }
        val chooser = started.nextStartedActivity
        // Ten idle-and-sleep rounds give a second chooser launch time to appear; the null check
        // then proves one tap started exactly one activity.
        repeat(10) { DetailsFixture.idle(); Thread.sleep(20) }
        assertNull(started.nextStartedActivity)
        assertEquals(1, root.withText("Share").size)
        // The share text in the chooser's wrapped intent has the session name on its first line
        // and a link on its second; destructuring throws if there are fewer lines.
        val (name, link) = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.lines()
        assertEquals(listOf(name, "Main stage"), open(link).requireView().texts().take(2))
    }

    @Test
    fun screenComponentPicksControllerAndFactoryByNavAndType() {
        val component = Product.getInstance().getScreenComponent(DetailScreenComponent::class.java)
        // This is a minimal DetailsView whose only input to the component is its Nav; it has no
        // activity and reload does nothing.
        fun page(link: String) = object : DetailsView {
            override val nav = Nav(link)
            override val detailsActivity = null
            override fun reload() {}
        }
        assertTrue(component.getDetailsController(page("/attendee?serial=5&editing=true")) is EditableDetailsController)
        assertTrue(component.getDetailsController(page("/attendee?serial=5")) is AttendeeDetailsController)
        // A class equality check rather than `is`, so a subclass of DetailsControllerImpl would
        // fail.
        assertEquals(DetailsControllerImpl::class, component.getDetailsController(page("/event?serial=1"))::class)
        assertTrue(component.getDetailsSectionFactory(DataObject("meeting", 1), page("/meeting?serial=1")) is MeetingSectionFactory)
    }
}
