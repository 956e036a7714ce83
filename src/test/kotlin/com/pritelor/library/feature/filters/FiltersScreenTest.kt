/*
 * Exercises the filters screen, opened in MainActivity by deep link, and its widgets built on
 * their own. A recursive type search finds views to tap, and settle waits until the shown texts
 * match. Tracked analytics calls are read back from the analytics service and their properties
 * checked. Widget tests subscribe to a view's selectionOutput or a helper's intents and check what
 * each tap or updateValue call emits. Every test runs under a 360 by 1400 dp screen configuration.
 */
package com.pritelor.library.feature.filters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.google.android.material.chip.Chip
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.library.feature.filters.domain.FilterTreeItem
import com.pritelor.library.feature.filters.domain.ScheduleEasyFilters
import com.pritelor.library.feature.filters.view.FiltersScreenComponent
import com.pritelor.library.feature.filters.view.intent.MviFilterIntent
import com.pritelor.library.feature.filters.view.theme.DefaultFilterTheme
import com.pritelor.library.feature.filters.view.widget.CheckListFilterView
import com.pritelor.library.feature.filters.view.widget.ChipFilterView
import com.pritelor.library.feature.filters.view.widget.ExpandableView
import com.pritelor.library.feature.filters.view.widget.TimeSliderFilterView
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.config.DefaultScheduleConfig
import com.pritelor.library.feature.schedule.filters.ScheduleFilterSemantics
import com.pritelor.testing.settle
import com.pritelor.testing.shownTexts
import io.apptik.widget.MultiSlider
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class FiltersScreenTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Searches depth first: the view itself if it is a T that passes match, else the first match
     * among its children in child order, else null. A ViewGroup that is a T but fails match is
     * still searched.
     */
    private fun <T : View> find(view: View, type: Class<T>, match: (T) -> Boolean = { true }): T? = when {
        type.isInstance(view) && match(type.cast(view)!!) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type, match) }.firstOrNull()
        else -> null
    }

    /**
     * Sets up MainActivity with the link as its intent data and returns the decor view to search.
     */
    private fun open(link: String): View {
        val intent = Intent(context, MainActivity::class.java).setData(Uri.parse(link))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().window.decorView
    }

    @Test
    fun filtersScreenNarrowsTheScheduleAndTracksTaps() {
        ScheduleTestData.install()
        val root = open("/filters")
        settle { shownTexts(root).contains("Show all sessions") }
        // The time slider spans the sessions' hours (09:00 to 23:00 UTC); the category tree's
        // parents are sections under their top filter, the venue categories one chip section.
        assertTrue(shownTexts(root).containsAll(listOf("Time", "9:00 AM to 11:00 PM", "Venues", "Topics", "Track", "Level")))

        (find(root, ExpandableView::class.java) { it.titleText.text == "Track" }!!.titleText.parent as View).performClick()
        find(root, Chip::class.java) { it.text == "Streaming" }!!.performClick()
        settle { shownTexts(root).contains("Show 2 sessions") }
        // Takes the last matching call, so the check uses the tap on Streaming rather than any
        // earlier call of the same name.
        val call = Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsManager.service.calls
            .last { it.name == "schedule_tap_filter_button.v1" }
        assertEquals(mapOf("type" to "Advanced", "name" to "Streaming", "location" to "Filters", "state" to "on", "ID" to "102"), call.properties)

        // The button's label carries the current count; tapping it applies the choice.
        find(root, TextView::class.java) { it.text == "Show 2 sessions" }!!.performClick()
        val schedulePage = Product.getInstance().getAppComponent(ScheduleAppComponent::class.java).defaultPagesUseCase.pages[0]
        // The page can emit other rows first, so the wait is for exactly sessions 3 and 5, for up
        // to 20 seconds.
        val ids = schedulePage.getPage().map { rows -> rows.filterIsInstance<ScheduleListItem.Item>().map { it.item.objectIdentifier.id } }
            .filter { it == listOf("3", "5") }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("3", "5"), ids)
    }

    @Test
    fun aFilterSetNobodyRegisteredShowsNoFilters() {
        ScheduleTestData.install()
        val root = open("/filters?filter_id=Nope")
        settle { shownTexts(root).contains("There are no filters to show here.") }
        assertTrue(find(root, Chip::class.java) == null)
    }

    @Test
    fun timeSliderGivesTheWholeDayAtItsEndsAndClampsValuesItIsGiven() {
        // The bounds 480..1200 are minutes of the day, 8:00 to 20:00.
        val slider = TimeSliderFilterView(context)
        slider.initView("Time", ScheduleFilterSemantics(), DefaultFilterTheme(context), 480..1200, null, DefaultScheduleConfig())
        val chosen = slider.selectionOutput.test()
        val thumbs = find(slider, MultiSlider::class.java)!!
        // 0..1440 is clamped to the thumbs' range 480..1200, and a value set this way emits
        // nothing.
        slider.updateValue(0..1440)
        assertEquals(480 to 1200, thumbs.getThumb(0).value to thumbs.getThumb(1).value)
        chosen.assertNoValues()

        slider.updateValue(540..1100)
        chosen.assertNoValues()

        // Touches at the track's ends move the nearest thumb onto the bound: the day's start, then
        // its end.
        thumbs.layout(0, 0, 1000, 100)
        fun touch(x: Float) = thumbs.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50f, 0))
        touch(0f)
        touch(1000f)
        assertEquals(listOf(0..1100, 0..1440), chosen.values())
    }

    @Test
    fun selectAllAndTheCountChooseAndClearEveryOption() {
        // The third option, built with an extra "HideGroup" argument, is not among the values
        // select-all chooses.
        val chips = ChipFilterView(context, forceShowSelectAll = true)
        val options = listOf(FilterTreeItem("Featured", "Featured"), FilterTreeItem("Recommended", "Recommended"), FilterTreeItem("x", "Hidden", "HideGroup"))
        chips.initView("Quick filters", ScheduleFilterSemantics(), DefaultFilterTheme(context), options, null, DefaultScheduleConfig())
        val chosen = chips.selectionOutput.test()
        val section = find(chips, ExpandableView::class.java)!!
        find(section, CheckBox::class.java)!!.performClick()
        assertEquals(listOf("Featured", "Recommended"), chosen.values().last())
        // The count label shows how many options are chosen; tapping it clears the choice and
        // hides the label.
        val count = find(section, TextView::class.java) { it.text == "2" }!!
        count.performClick()
        assertEquals(emptyList<String>(), chosen.values().last())
        assertEquals(View.GONE, count.visibility)
    }

    @Test
    fun aListOrChipFilterBuiltAgainShowsAndReportsOnlyTheNewItems() {
        // Collects the text of every TextView beneath the view, depth first.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Both widget types must pass the same steps.
        listOf(CheckListFilterView(context), ChipFilterView(context)).forEach { filter ->
            fun build(vararg names: String) = filter.initView(
                "Level", ScheduleFilterSemantics(), DefaultFilterTheme(context), names.map { FilterTreeItem(it, it) }, null, DefaultScheduleConfig()
            )
            // Building twice must replace the first items: "Beginner" is then neither reported by
            // updateValue nor shown, and "Expert" is shown once.
            build("Beginner", "Expert")
            build("Expert")
            val chosen = filter.selectionOutput.test()
            filter.updateValue(listOf("Beginner", "Expert"))
            assertEquals(listOf("Expert"), chosen.values().last())
            assertEquals(listOf(1, 0), listOf("Expert", "Beginner").map { name -> texts(filter).count { it == name } })
        }
    }

    @Test
    fun easyFilterTapsUpdateTheirFilterAndTrackThePublicPrivateChoice() {
        // The same TextView is passed as both views of the helper, filter index 1.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = Product.getInstance().getScreenComponent(FiltersScreenComponent::class.java)
        val toggle = TextView(activity)
        val helper = screen.getScheduleEasyFilterHelper(
            toggle, toggle, DefaultFilterTheme(activity), ScheduleEasyFilters.PUBLIC_SESSION, "Public", activity, 1
        )
        val intents = helper.intents.test()
        // FEATURED is set as the current value; the first click appends PUBLIC_SESSION after it
        // and the second click removes it.
        helper.updateValue(listOf(ScheduleEasyFilters.FEATURED))
        toggle.performClick()
        toggle.performClick()
        assertEquals(
            listOf(
                MviFilterIntent.Update(1, listOf(ScheduleEasyFilters.FEATURED, ScheduleEasyFilters.PUBLIC_SESSION)),
                MviFilterIntent.Update(1, listOf(ScheduleEasyFilters.FEATURED))
            ),
            intents.values()
        )
        // Each click also tracks a show event: "Public" when switched on and "All" when switched
        // off.
        val shows = Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsManager.service.calls
            .filter { it.name == "agenda_filter_show.v1" }.map { it.properties["state"] }
        assertEquals(listOf("Public", "All"), shows)
    }
}
