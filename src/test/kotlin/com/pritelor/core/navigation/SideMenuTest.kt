/*
 * Builds a side menu from SQL inserted into the navigation tables and checks what MainActivity
 * shows. Only this device's entries appear, and role-limited sections appear only for signed-in
 * users with that role. Debug mode adds Diagnostics, the default_selection screen opens first, a
 * tap is tracked, and the menu is rebuilt on database updates, login and logout. Each linked path
 * is registered to PathFragment, so the content area shows plain text naming the opened path.
 * settle and texts idle the main looper and flatten view trees into the strings the tests compare.
 */
package com.pritelor.core.navigation

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.DebugSettings
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.xomodigital.azimov.R
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.services.AttendeeApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A screen that shows its Nav's path. */
class PathFragment : Fragment() {
    /**
     * If the arguments hold no Nav, the template renders the path as "null".
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = "screen ${Nav.fromBundle(arguments)?.path}" }
}

@RunWith(RobolectricTestRunner::class)
class SideMenuTest {

    private fun installMenu() {
        // Registers the three paths the menu links to; "/ios" is left out, and its entry is
        // filtered out by device anyway.
        listOf("/agenda", "/speakers", "/maps").forEach { Nav.regCustom(it, PathFragment::class.java.name) }
        // Devices are 'all', 'iOS,Android' and 'ios', and navigation_role ties entries 4 and 5 to
        // role 7. Only section 2 therefore depends on the signed-in user.
        val sql = File.createTempFile("menu", ".sql").apply {
            writeText(
                """
                INSERT INTO navigation_section (id, title, sort_order) VALUES (1, 'Event', 1), (2, 'Speakers only', 2);
                INSERT INTO navigation (id, section_id, icon, title, link_url, options, device, sort_order) VALUES
                  (1, 1, 'maps', 'Maps', '/maps', '', 'all', 1),
                  (2, 1, 'agenda', 'Agenda', '/agenda', '{"default_selection":"1"}', 'iOS,Android', 2),
                  (3, 1, '', 'iPhone only', '/ios', '', 'ios', 3),
                  (4, 2, '', 'Green room', '/speakers', '', 'all', 4),
                  (5, 2, '', 'Press room', '/speakers', '', 'all', 5);
                INSERT INTO navigation_role (id, navigation_id, role_id, role) VALUES (1, 4, 7, 'Speaker'), (2, 5, 7, 'Speaker');
                """.trimIndent()
            )
        }
        Product.getInstance().getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().install(sql)
    }

    /**
     * Idles the main looper up to 1000 times with 10 ms sleeps, about ten seconds, and returns as
     * soon as until holds. It never fails on timeout, so callers assert afterwards.
     */
    private fun settle(until: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    /**
     * Depth-first and in child order; any TextView subclass counts as text, and other leaf views
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun menuShowsVisibleEntriesOpensDefaultAndTracksTaps() {
        installMenu()
        // Set before the activity starts, so the menu is built with the debug entries.
        DebugSettings.debugMode = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<RecyclerView>(R.id.main_menu)
        val content = activity.findViewById<ViewGroup>(R.id.main_content)
        // Waits for both the menu rows and the opened default screen.
        settle { texts(menu).contains("Diagnostics") && texts(content).isNotEmpty() }

        // Android and 'all' entries in store order; the role-limited section is gone while logged
        // out; debug mode appends Diagnostics.
        val rows = texts(menu).filter { it.isNotEmpty() }.distinct()
        // Empty texts from icon-less rows are dropped and repeats collapsed before comparing.
        // "iPhone only" is absent because its device is 'ios'.
        assertEquals(listOf("Event", "Maps", "Agenda", "Diagnostics", "Beacon Status"), rows)
        // The entry marked default_selection opens first, not the first entry.
        assertEquals(listOf("screen /agenda"), texts(content))

        // Child 1 is the first row after the "Event" header, which is Maps.
        menu.getChildAt(1).performClick()
        settle { texts(content) == listOf("screen /maps") }
        assertEquals(listOf("screen /maps"), texts(content))
        // The last "track" call recorded by the analytics service is the one made by the tap.
        val call = Product.getInstance().getAppComponent(AnalyticsComponent::class.java)
            .analyticsManager.service.calls.last { it.type == "track" }
        assertEquals("side_menu_navigation_click.v1", call.name)
        assertEquals("/maps", call.properties["link"])
        // The tapped entry's title is sent inside the params property.
        assertTrue(call.properties["params"].toString().contains("title=Maps"))
    }

    @Test
    fun menuIsRebuiltOnDatabaseUpdateLoginAndLogout() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<RecyclerView>(R.id.main_menu)
        // Without installMenu there are no navigation rows, so the menu shows nothing.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), texts(menu))

        installMenu()
        // Installing while the activity runs rebuilds the menu without restarting it.
        settle { texts(menu).contains("Agenda") }
        assertTrue(texts(menu).contains("Agenda"))

        // A speaker signs in: the entry limited to speakers shows; signing out hides it again.
        UserData.getInstance().db.execSQL("INSERT INTO roles (id, name, role_code) VALUES ('7', 'speaker', 'SPK')")
        // The roles row inserted above has id 7, the role_id the speaker entries need; logging in
        // triggers the rebuild.
        AttendeeApi.getInstance().onLoggedIn("token")
        settle { texts(menu).contains("Green room") }
        // Each section's header shows once, over all its entries.
        assertEquals(listOf("Event", "Maps", "Agenda", "Speakers only", "Green room", "Press room"), texts(menu).filter { it.isNotEmpty() })

        // Logging out rebuilds the menu without the role-limited section.
        AttendeeApi.getInstance().logout()
        settle { !texts(menu).contains("Green room") }
        assertFalse(texts(menu).contains("Green room"))
    }
}
