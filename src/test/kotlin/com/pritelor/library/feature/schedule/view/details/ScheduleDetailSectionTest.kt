/*
 * Opens a session's details page through DetailsFixture and checks what it shows. Before each
 * test, the session info test event is installed with a Los Angeles default zone. A readable
 * session shows its time in the event's zone in both the header and the session info section,
 * along with its venue and a row of actions. On a narrow screen every action fits inside its
 * container. A session the schedule cannot read still shows its title but hides the session info.
 */
package com.pritelor.library.feature.schedule.view.details

import android.view.View
import com.pritelor.actions.integration.view.ActionContainerView
import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.detail.DetailsFixture
import com.pritelor.detail.DetailsFixture.texts
import com.pritelor.library.feature.schedule.R
import com.pritelor.multievent.data.EventDTO
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScheduleDetailSectionTest {

    @Before
    fun setUp() {
        val product = Product.getInstance()
        val settings = JSONObject(mapOf("CONFIG_default_timezone" to "America/Los_Angeles"))
        // The event list is replaced by this single event, whose extra holds the zone setting. It
        // is then made the current event before its database is installed.
        product.getAppComponent(AppData::class.java).getEventStore().replaceEvents(listOf(EventDTO("si", extra = settings.toString())))
        product.getAppComponent(AppInfoProvider::class.java).eventCode = "si"
        val sql = File(javaClass.getResource("/sessioninfo/event.sql")!!.toURI())
        // Installs after eventCode is set, the same order ScheduleTestData uses.
        product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().install(sql)
    }

    @Test
    fun aSessionsPageShowsItsTimeInTheEventsZoneInHeaderAndSessionInfoItsVenueAndItsActions() {
        val root = DetailsFixture.open("/agenda_item?serial=1").requireView()
        val section = root.findViewById<View>(R.id.tv_session_info_time)
        DetailsFixture.await { section.isShown }
        // Replaces U+202F with a plain space so the expected strings can use ordinary spaces.
        val texts = root.texts().map { it.replace('\u202f', ' ') }
        // the header and the session info show the time alike
        assertEquals(listOf("Opening Keynote", "9:00 AM - 10:30 AM", "9:00 AM - 10:30 AM", "Main Hall"), texts.take(4))
        // Only waits for the action container to get at least one child.
        DetailsFixture.await { root.findViewById<ActionContainerView>(R.id.avr_session_info_actions).childCount > 0 }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun everyActionIsShownWholeOnANarrowScreen() {
        val actions = DetailsFixture.open("/agenda_item?serial=1").requireView().findViewById<ActionContainerView>(R.id.avr_session_info_actions)
        // Waits until all four actions are added and no layout pass is pending, so their bounds
        // are final before they are checked.
        DetailsFixture.await { actions.childCount == 4 && !actions.isLayoutRequested }
        val shown = (0 until actions.childCount).map { actions.getChildAt(it) }
        // Each action needs a positive width and must lie between the container's left and right
        // edges, so none is cut off on the 360dp-wide screen.
        assertTrue(shown.all { it.width > 0 && it.left >= 0 && it.right <= actions.width })
    }

    @Test
    fun aSessionTheScheduleCannotReadShowsNoSessionInfo() {
        val root = DetailsFixture.open("/agenda_item?serial=2").requireView()
        // There is no condition to wait for when the section never appears, so the test sleeps
        // half a second and then idles the fixture before checking.
        Thread.sleep(500)
        DetailsFixture.idle()
        assertTrue(root.texts().contains("Mystery Talk"))
        // The time view is in the layout but must not be shown.
        assertTrue(!root.findViewById<View>(R.id.tv_session_info_time).isShown)
    }
}
