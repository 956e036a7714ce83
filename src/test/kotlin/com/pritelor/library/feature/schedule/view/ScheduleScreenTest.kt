/*
 * The schedule screen, the sessions screen (My Agenda) and the easy filters, opened from the app's
 * start with a deep link on the schedule tests' event (three days, six sessions, times in UTC).
 */
package com.pritelor.library.feature.schedule.view

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.pritelor.actions.api.PlaceholderActionModel
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.pritelor.library.feature.schedule.view.model.ScheduleSessionViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.mvi.view.MviListAdapter
import com.pritelor.testing.settle
import com.pritelor.testing.shownTexts
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * Each test installs the test event and starts MainActivity with a deep link as the intent's data.
 * It then waits with await until the state it asserts is on screen. Session rows are read from the
 * list adapter's current items, and on-screen text through shownTexts.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleScreenTest {

    private fun open(link: String): MainActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse(link))
        // setup() takes the activity through create, start and resume until it is visible, then
        // returns it.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Lets the screen load until [done]; drawing a frame lets Compose lay out its Android views. */
    private fun MainActivity.await(done: () -> Boolean) {
        // The bitmap takes the decor view's current size, so the window must already be laid out.
        // Bitmap.createBitmap throws on a zero width or height.
        val frame = Canvas(Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888))
        // Each check first draws the whole decor view into the bitmap, then asks done(), so the
        // condition sees views laid out by that frame.
        settle { window.decorView.draw(frame); done() }
    }

    private fun MainActivity.texts() = shownTexts(window.decorView)

    /**
     * Rows come from the adapter's current items, not from views, so rows scrolled off screen
     * count too. A list with another adapter gives an empty list.
     */
    private fun RecyclerView.rows(): List<Any?> = (adapter as? MviListAdapter<*>)?.currentItems.orEmpty()

    private fun RecyclerView.sessions(): List<ScheduleSessionViewModel> = rows().filterIsInstance<ScheduleSessionViewModel>()

    @Test
    fun scheduleShowsTheSessionsByDayAtTheNextItemDue() {
        ScheduleTestData.install()
        val activity = open("/schedule")
        val list = { activity.findViewById<RecyclerView>(R.id.schedule_list) }
        // The wait needs all six sessions in the adapter, at least one row view attached, and the
        // favorite action's label drawn.
        activity.await { list()?.sessions()?.size == 6 && list()!!.childCount > 0 && "I'm interested" in activity.texts() }

        val tabs = activity.findViewById<TabLayout>(R.id.schedule_tabs)
        assertEquals(listOf("Schedule", "My Agenda"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The day selector holds one entry per event day, three here.
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.schedule_day_selector).adapter!!.itemCount)
        val keynote = list().sessions().first { it.title == "Opening Keynote" }
        // The keynote row carries its venue name and its category names in the data's order.
        assertEquals("Main Hall" to listOf("Gaming", "Beginner"), keynote.venue to keynote.categories)
        // Each row shows its time, title, venue, categories and its favorite ("interested") action.
        val shown = activity.texts()
        // If the check fails, the message shows what was on screen. It needs only one session
        // whose title and venue both appear among the shown texts.
        assertTrue(shown.toString(), "I'm interested" in shown && list().sessions().any { it.title in shown && it.venue in shown })

        // The list opens at the first session still to start, when there is one.
        val next = list().rows().indexOfFirst { it is ScheduleSessionViewModel && it.timeStart.isAfter(ZonedDateTime.now(ZoneOffset.UTC)) }
        val layout = list().layoutManager as LinearLayoutManager
        // The next session's row must be among the visible positions, though not necessarily the
        // first.
        if (next >= 0) assertTrue(next in layout.findFirstVisibleItemPosition()..layout.findLastVisibleItemPosition())
    }

    @Test
    fun everyOpenOfTheScheduleAfterADetailsPageShowsTheRowsActions() {
        // The reminder style for agenda_item detail pages, together with the attendee token stored
        // below, sets up the state in which the test expects a Remind me action.
        ScheduleTestData.install().execSQL("INSERT INTO details_display (display_type, style, sort_order) VALUES ('agenda_item', 'reminder', 1)")
        Sync.put(AttendeeApi.TOKEN_KEY, "tok")
        // Four rounds, each opening a details page and then the schedule. Every schedule opened
        // must load each row's four actions.
        repeat(4) {
            val details = open("/agenda_item?serial=1")
            details.await { "Remind me" in details.texts() }
            val activity = open("/schedule")
            val list = { activity.findViewById<RecyclerView>(R.id.schedule_list) }
            // A row counts as loaded when it has four actions and none is still a
            // PlaceholderActionModel.
            val loaded = { list()?.sessions()?.size == 6 && list().sessions().all { it.actions.size == 4 && it.actions.values.none { a -> a is PlaceholderActionModel } } }
            activity.await { loaded() && "Remind me" in activity.texts() }
            // The message names the round and lists each row's actions, so a failure shows which
            // open came up short.
            assertTrue("open ${it + 1}: ${list().sessions().map { s -> s.actions.values }}", loaded() && "Share" in activity.texts())
        }
    }

    @Test
    fun theListOpensAtTheDayAskedForAndAtEachDayTapped() {
        ScheduleTestData.install()
        // The day query asks the list to open at that day, so the wait is for that day's header to
        // be the first text shown in the list.
        val activity = open("/schedule?day=2026-12-16")
        // top reads the first text shown in the list, which is the topmost visible day header when
        // the list sits at a day.
        val top = { activity.findViewById<RecyclerView>(R.id.schedule_list)?.let { shownTexts(it).firstOrNull() } }
        // Day selector entries are TextViews whose text is a short weekday and a day number on two
        // lines. tap clicks the first one that matches.
        val tap = { day: String -> activity.findViewById<ViewGroup>(R.id.schedule_day_selector).children.first { (it as TextView).text == day }.performClick() }
        activity.await { top() == "Wednesday, December 16" }
        assertEquals("Wednesday, December 16", top())
        // A later day tapped on a list laid out at an earlier one comes to the top, not to the bottom edge.
        tap("Tue\n15")
        activity.await { top() == "Tuesday, December 15" }
        tap("Wed\n16")
        activity.await { top() == "Wednesday, December 16" }
        assertEquals("Wednesday, December 16", top())
    }

    @Test
    fun theDaysFollowTheEventsZone() {
        // The event's zone comes from the extra settings JSON. Only sessions 1 to 3 are kept, and
        // each is moved to a time on the same UTC day.
        val db = ScheduleTestData.install("""{"CONFIG_default_timezone": "America/Chicago"}""")
        db.execSQL("DELETE FROM event WHERE serial > 3")
        // Start and stop are set equal. The UTC times 03:00, 06:35 and 10:25 are 21:00 the evening
        // before, 00:35 and 04:25 in Chicago, which is six hours behind UTC in December.
        listOf("03:00", "06:35", "10:25").forEachIndexed { i, time ->
            db.execSQL("UPDATE event SET time_start = '2026-12-17 $time:00', time_stop = '2026-12-17 $time:00' WHERE serial = ${i + 1}")
        }
        val activity = open("/schedule")
        val list = { activity.findViewById<RecyclerView>(R.id.schedule_list) }
        activity.await { list()?.sessions()?.size == 3 }
        // The 9:00 PM session (03:00 UTC) is Wednesday the 16th's in Chicago, the others Thursday's.
        val chicago = ZoneId.of("America/Chicago")
        // A session row becomes its title. A day header becomes its id, a ZonedDateTime, shown in
        // the Chicago zone so its local midnight can be compared.
        val rows = list().rows().map { (it as? ScheduleSessionViewModel)?.title ?: ((it as ScheduleViewModel).id as ZonedDateTime).withZoneSameInstant(chicago).toString() }
        // Headers fall on Chicago's local midnight, so the keynote sits under the earlier day even
        // though its UTC date is the later one.
        assertEquals(listOf("2026-12-16T00:00-06:00[America/Chicago]", "Opening Keynote", "2026-12-17T00:00-06:00[America/Chicago]", "Speedrun Showcase", "Streaming Basics"), rows)
        // The selector shows only the two local days that hold sessions.
        assertEquals(listOf("Wed\n16", "Thu\n17"), activity.findViewById<ViewGroup>(R.id.schedule_day_selector).children.map { (it as TextView).text.toString() }.toList())
    }

    @Test
    fun myAgendaAsksToLogInThenListsOnlyTheFavorites() {
        ScheduleTestData.install()
        // Opened while signed out, My Agenda shows a log-in prompt instead of a list.
        val signedOut = open("/sessions?page=my_agenda")
        signedOut.await { "Log in to see your agenda" in signedOut.texts() }
        assertTrue(signedOut.texts().contains("Log in"))

        // With a token stored and three favorites added, the one with active 0 (session 2) must
        // not show, which leaves sessions 1 and 4.
        Sync.put(AttendeeApi.TOKEN_KEY, "tok")
        UserData.getInstance().getdb().execSQL("INSERT INTO EventFavorites (serial, pid, active) VALUES (1, 'event', 1), (4, 'event', 1), (2, 'event', 0)")
        val activity = open("/sessions?page=my_agenda")
        // The sessions screen uses the generic list view, not the schedule's list.
        val list = { activity.findViewById<RecyclerView>(R.id.generic_list) }
        activity.await { list()?.sessions()?.size == 2 }
        assertEquals(listOf("Opening Keynote", "Expo Open"), list().sessions().map { it.title })
    }

    /** The Compose nodes of the bottom sheet's window (a dialog's). */
    private fun sheetNodes(): List<SemanticsNode> {
        // Only dialogs still showing are searched. A dialog dismissed earlier stays in
        // ShadowDialog's list but is skipped.
        val decors = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        // The RootForTest branch is checked first, so a Compose host that is also a ViewGroup is
        // taken as a root and not searched further.
        fun roots(view: View): List<RootForTest> = when (view) {
            is RootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        // The unmerged tree keeps each text and click action on the node that owns it, instead of
        // merging them into a parent.
        return decors.flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * Collects this node's own texts and those of every descendant, so a clickable control is
     * matched by any label inside it.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    /** Taps the sheet's control that shows [label]. */
    private fun MainActivity.tapInSheet(label: String) {
        var tapped = false
        // Once a tap happens, tapped stays true, so later rounds of await don't tap again. The
        // last match in tree order is chosen, so a nested control wins over a parent that also
        // holds the label. A missing node, or an action returning false, leaves tapped unset and
        // await keeps trying.
        await {
            tapped = tapped || sheetNodes().lastOrNull { SemanticsActions.OnClick in it.config && label in it.texts() }
                ?.let { it.config[SemanticsActions.OnClick].action!!() } == true
            tapped
        }
        // If await gives up without a tap, this fails and names the label.
        assertTrue("'$label' not in the sheet", tapped)
    }

    @Test
    fun easyFiltersNarrowTheScheduleAndResetClearsThem() {
        // The recommendations service recommends sessions 2 and 5 (as "event") and an exhibitor that shares session 3's serial.
        val server = MockWebServer().apply { start() }
        // Every request gets the same recommendations body, whatever its path.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                """{"recommendations": [{"object_type": "event", "object_id": "2"}, {"object_type": "event", "object_id": "5"}, {"object_type": "exhibitor", "object_id": "3"}]}"""
            )
        }
        // The recommendations base URL reaches the app through the event's settings and points at
        // the local mock server.
        ScheduleTestData.install("""{"CONFIG_recommendations_base_url": "${server.url("/")}"}""")
        val activity = open("/schedule")
        val list = { activity.findViewById<RecyclerView>(R.id.schedule_list) }
        // Also waits for the easy filter chips, since they are tapped next.
        activity.await { list()?.sessions()?.size == 6 && activity.findViewById<ChipGroup>(R.id.schedule_easy_filters).childCount > 0 }
        val chip = { name: String -> activity.findViewById<ChipGroup>(R.id.schedule_easy_filters).children.first { (it as Chip).text == name } }

        // The Track chip's sheet: ticking Streaming leaves two sessions; applying narrows the list.
        chip("Track").performClick()
        activity.tapInSheet("Streaming")
        // The apply button is found by its counted label, so the tap happens only once the count
        // has updated.
        activity.tapInSheet("Show 2 sessions")
        activity.await { list().sessions().map { it.title } == listOf("Streaming Basics", "Advanced Encoding") }

        // Reset in the sheet clears the chip's choices: every session shows again.
        chip("Track").performClick()
        activity.tapInSheet("Reset")
        // With nothing ticked, the apply button reads Show all sessions.
        activity.tapInSheet("Show all sessions")
        activity.await { list().sessions().size == 6 }

        // The Recommended toggle (its helper) keeps the recommended sessions alone at once, tracked.
        chip("Recommended").performClick()
        // Session 3 stays out even though the exhibitor recommendation uses its serial, so
        // matching takes the object type into account.
        activity.await { list().sessions().map { it.title } == listOf("Speedrun Showcase", "Advanced Encoding") }
        // Reads the last recorded analytics call with that name, so the toggle's tap must already
        // be tracked.
        val tap = Product.getInstance().get(AnalyticsComponent::class).analyticsManager.service.calls.last { it.name == "schedule_tap_filter_button.v1" }
        // The type, name and state properties mark an easy filter named Recommended that was
        // switched on.
        assertEquals(listOf("Easy", "Recommended", "on"), listOf("type", "name", "state").map { tap.properties[it] })

        // A level they don't have on top leaves the filtered-out empty page.
        chip("Level").performClick()
        activity.tapInSheet("Beginner")
        // With no session left, the apply button reads No matching sessions. Tapping it still
        // applies the choice.
        activity.tapInSheet("No matching sessions")
        activity.await { "No matching sessions" in activity.texts() }
        assertTrue(activity.texts().contains("Try removing some filters."))
        server.shutdown()
    }

    @Test
    fun theFilterButtonOpensThePageFiltersAndApplyingShowsTheNarrowedSchedule() {
        ScheduleTestData.install()
        val schedule = open("/schedule")
        val list = { activity: MainActivity -> activity.findViewById<RecyclerView>(R.id.schedule_list) }
        schedule.await { list(schedule)?.sessions()?.size == 6 }
        // The filter button starts a new activity rather than changing this screen. Robolectric
        // records it as the next started activity, and its data is the filters link.
        schedule.findViewById<View>(R.id.schedule_filter_button).performClick()
        val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals("/filters?filter_id=SessionFilters", opened.data.toString())

        // Applies once the filters screen counts [count] sessions.
        fun MainActivity.applyAt(count: String): MainActivity = apply {
            // applyAt waits until the apply button's label equals count before clicking, so the
            // click applies the counted result.
            await { findViewById<TextView>(R.id.btn_filters_apply)?.text == count }
            findViewById<View>(R.id.btn_filters_apply).performClick()
        }
        // Opened over the schedule: the Exhibits venues applied, it goes back to the schedule, narrowed.
        val controller = Robolectric.buildActivity(MainActivity::class.java, opened)
        // Marking the filters activity as not the task root sets up the case where it was opened
        // over the schedule.
        shadowOf(controller.get()).setIsTaskRoot(false)
        val filters = controller.setup().get()
        // Show all sessions confirms that the filters screen loaded with nothing chosen.
        filters.await { filters.findViewById<TextView>(R.id.btn_filters_apply)?.text == "Show all sessions" }
        // Exhibits is a venue category, and picking it leaves one session.
        filters.findChip("Exhibits").performClick()
        filters.applyAt("Show 1 sessions")
        // The schedule activity started earlier is the one checked. Its list must narrow to Expo
        // Open once the filters screen is finishing.
        schedule.await { filters.isFinishing && list(schedule).sessions().map { it.title } == listOf("Expo Open") }
        assertTrue(filters.isFinishing)

        // Opened by a link with nothing behind it, applying shows the schedule in its place.
        val linked = open("/filters?filter_id=SessionFilters").applyAt("Show 1 sessions")
        linked.await { list(linked)?.sessions()?.map { it.title } == listOf("Expo Open") }
        assertEquals(listOf("Expo Open"), list(linked).sessions().map { it.title })
    }

    private fun MainActivity.findChip(text: String): Chip {
        // Searches the window depth first and returns the first chip whose text matches. The !!
        // below fails the test at once when none does.
        fun find(view: View): Chip? = when (view) {
            is Chip -> view.takeIf { it.text == text }
            is ViewGroup -> view.children.firstNotNullOfOrNull(::find)
            else -> null
        }
        return find(window.decorView)!!
    }

    @Test
    fun myAgendaShowSelectorKeepsEachKindOfItem() {
        // The settings give the My Agenda show selector its options, each with an id and a display
        // name.
        val db = ScheduleTestData.install(
            """{"CONFIG_schedule_my_agenda_show_all_order": [{"id": "All", "name": "All"},
            {"id": "PublicSession", "name": "Public sessions"}, {"id": "PrivateMeeting", "name": "Private meetings"}]}"""
        )
        // Expo Open is a private session (a private meeting).
        db.execSQL("INSERT INTO type (id, name) VALUES (1, 'Private Session')")
        // Three rows tag session 4: the type itself, its definition for the event table, and the
        // link from session 4 to that type.
        db.execSQL("INSERT INTO type_definition (type_id, table_name) VALUES (1, 'event')")
        db.execSQL("INSERT INTO type_event_links (event_id, type_id) VALUES (4, 1)")
        Sync.put(AttendeeApi.TOKEN_KEY, "tok")
        // Favorites 1 and 4 make My Agenda list the keynote and the expo before any option is
        // chosen.
        UserData.getInstance().getdb().execSQL("INSERT INTO EventFavorites (serial, pid, active) VALUES (1, 'event', 1), (4, 'event', 1)")
        val activity = open("/schedule?page=my_agenda")
        val list = { activity.findViewById<RecyclerView>(R.id.schedule_list) }
        activity.await { list()?.sessions()?.size == 2 }
        // Each option is picked in turn, so the second round also checks that the first choice can
        // be replaced.
        listOf("Private meetings" to listOf("Expo Open"), "Public sessions" to listOf("Opening Keynote")).forEach { (option, titles) ->
            activity.findViewById<View>(R.id.schedule_public_private).performClick()
            activity.tapInSheet(option)
            activity.tapInSheet("Apply")
            activity.await { list().sessions().map { it.title } == titles }
            assertEquals(titles, list().sessions().map { it.title })
        }
    }
}
