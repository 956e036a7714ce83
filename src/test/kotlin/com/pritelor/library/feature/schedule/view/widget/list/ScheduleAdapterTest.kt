/*
 * Robolectric tests of the schedule list adapter. The first test builds a view-holder factory
 * registry with session, section, empty-day and gap factories. It loads the first default page
 * from the installed test data, turns its first three entries into view models with category
 * names, and appends an empty day and a gap. It pushes these rows through setItems, then creates
 * and binds a holder for each position. Finally it checks each row's visible text, a merged
 * partial rebind, the action buttons and where taps navigate. The second test checks the diff
 * callback's identity rule and its per-field change payloads.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.core.model.Product
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.view.ScheduleViewModelTransformer
import com.pritelor.library.feature.schedule.view.model.DaySectionViewModel
import com.pritelor.library.feature.schedule.view.model.DefaultScheduleSessionViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleEmptyDayViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleGapViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleSessionViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.library.feature.schedule.view.theme.DefaultScheduleTheme
import com.pritelor.mvi.view.MviListAdapterUpdateContext
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScheduleAdapterTest {

    /**
     * Collects the text of every visible TextView under a view, in depth-first child order. A view
     * that isn't visible drops its whole subtree, so a row can be compared with the list of what a
     * user would see.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun rendersTheSchedulePagesRowsThroughTheRegistry() {
        // Installed before any component is fetched, so the page read below comes from this data.
        ScheduleTestData.install()
        val product = Product.getInstance()
        val schedule = product.getAppComponent(ScheduleAppComponent::class.java)
        val analytics = product.getAppComponent(AnalyticsComponent::class.java)
        val theme = DefaultScheduleTheme()
        // The registry as the schedule screen component builds it.
        val registry = ScheduleViewHolderFactoryRegistry().apply {
            register(SessionViewHolderFactory(schedule.semantics, theme, schedule.actionConfigProvider))
            register(SectionViewHolderFactory(theme))
            register(EmptyDayViewHolderFactory())
            register(GapViewHolderFactory(schedule.semantics, theme, analytics.analyticsTrackUseCase))
        }
        // Updates run in a main-dispatcher scope, so they only take effect while the main looper
        // is idled.
        val adapter = ScheduleAdapter(
            registry, schedule.config, ActionViewRecycler(product.getAppComponent(ActionComponent::class.java).registry), {},
            MviListAdapterUpdateContext(CoroutineScope(Dispatchers.Main))
        )

        // Runs pending main-thread work before the page is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Waits up to ten seconds for the first non-empty emission of the first default page;
        // empty emissions are skipped, not taken.
        val page = schedule.defaultPagesUseCase.pages[0].getPage().filter { it.isNotEmpty() }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        // The page must start with a day entry; its date places the empty-day row five days later.
        val firstDay = (page.first() as ScheduleListItem.Day).day
        // Only the first three page entries are transformed, and the assertions treat them as a
        // day header and two sessions. Category ids 101 and 201 map to names. The two appended
        // rows make five rows in all.
        val rows: List<ScheduleViewModel> = ScheduleViewModelTransformer(schedule.semantics, schedule.config)
            .transform(page.take(3), mapOf("101" to "Gaming", "201" to "Beginner")) +
            ScheduleEmptyDayViewModel(firstDay.plusDays(5)) +
            ScheduleGapViewModel(ZonedDateTime.parse("2026-12-15T10:00Z"), ZonedDateTime.parse("2026-12-15T11:00Z"))
        // setItems finishes asynchronously on the main looper. The loop idles the looper until all
        // five rows have arrived or ten seconds have passed.
        adapter.setItems(rows).subscribe()
        val deadline = System.currentTimeMillis() + 10_000
        while (adapter.itemCount < rows.size && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        // Each holder is created and bound by hand, as a RecyclerView would do, so no layout pass
        // is needed.
        val holders = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }
        val views = holders.map { it.itemView }
        assertEquals(listOf("Tuesday, December 15"), texts(views[0]))
        // The featured keynote (over by now): highlight label with its phrase, time, title, subtitle, venue, categories, status.
        assertEquals(
            listOf("Don't miss it", "9:00 AM - 10:00 AM", "Opening Keynote", "Welcome to the show", "Main Hall", "Gaming, Beginner", "Ended"),
            texts(views[1].findViewById(R.id.row_details))
        )
        // The second session has no highlight label and only one category.
        assertEquals(listOf("11:00 AM - 12:00 PM", "Speedrun Showcase", "Room B", "Gaming", "Ended"), texts(views[2].findViewById(R.id.row_details)))
        // Two changes merged before a layout: the row redraws its title, not only its actions.
        val renamed = (adapter.currentItems[2] as DefaultScheduleSessionViewModel).copy(title = "Speedrun Finals")
        // The payload list carries two separate change maps, one for actions and one for the
        // title, in the shape of the diff callback's per-field maps.
        adapter.bind(holders[2], renamed, listOf(mapOf("actions" to renamed.actions), mapOf("title" to renamed.title)))
        assertTrue("Speedrun Finals" in texts(views[2].findViewById(R.id.row_details)))
        // Each action the session has is drawn in its row (its favorite state among them).
        val session = adapter.currentItems[1] as ScheduleSessionViewModel
        // Guards the count check below; with no actions, a container with zero children would pass
        // on its own.
        assertTrue(session.actions.isNotEmpty())
        val actionContainer = views[1].findViewById<ViewGroup>(R.id.avr_action_container)
        assertEquals(session.actions.size, actionContainer.childCount)
        // The empty-day row at index 3 and the gap row at index 4 follow the three transformed
        // rows.
        assertEquals(listOf("No sessions on this day"), texts(views[3]))
        assertEquals(listOf("Free time", "10:00 AM - 11:00 AM", "Browse sessions"), texts(views[4]))

        // A session row opens its details page; the gap's button opens the schedule on its day.
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        views[1].performClick()
        // Only the path and query after the scheme and host are compared, so the check doesn't
        // depend on the app's link scheme.
        assertEquals("/event?serial=1", app.nextStartedActivity.data.toString().substringAfter("://").let { "/" + it.substringAfter("/") })
        views[4].findViewById<View>(R.id.btn_gap_browse).performClick()
        // The gap's button both records an analytics event and starts an activity whose link names
        // the gap's day.
        assertEquals("agenda_tap_gap_button.v1", analytics.analyticsManager.service.calls.last().name)
        assertTrue(app.nextStartedActivity.data.toString().contains("day=2026-12-15"))
    }

    @Test
    fun aChangedRowIsRedrawnWithItsChangedFieldsOnly() {
        val id = ObjectIdentifier(CanonicalTypes.SESSION_OBJECT_TYPE, "1")
        val old = DefaultScheduleSessionViewModel(id, "Keynote", ZonedDateTime.parse("2026-12-16T00:00Z"), ZonedDateTime.parse("2026-12-16T09:00Z"), ZonedDateTime.parse("2026-12-16T10:00Z"))
        val renamed = old.copy(title = "Opening Keynote")
        val day = DaySectionViewModel(ZonedDateTime.parse("2026-12-16T00:00Z"))
        // The session keeps its identifier but changes its title; the day section is the same in
        // both lists.
        val diff = ScheduleAdapter.ScheduleDiffCallback(listOf(old, day), listOf(renamed, day))
        // The items match by identity even though a field differs, so the row is updated in place
        // rather than replaced.
        assertEquals(true, diff.areItemsTheSame(0, 0))
        // The payload holds only the changed field, keyed by its name.
        assertEquals(mapOf("title" to "Opening Keynote"), diff.getChangePayload(0, 0))
        // An unchanged item gives no payload.
        assertNull(diff.getChangePayload(1, 1))
    }
}
