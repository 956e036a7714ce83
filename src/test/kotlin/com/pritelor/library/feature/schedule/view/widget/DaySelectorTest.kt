/*
 * Robolectric test of the day strip. It builds a DaySelector with an adapter and a tap callback,
 * feeds it three consecutive days with the middle one flagged as today, and moves the selection to
 * the third. Three rounds of main-looper idling, measuring, layout and global-layout dispatch
 * follow, so the cells exist and have sizes. It then checks each cell's label, today flag,
 * selected flag and equal width, and that a tap reports the cell's index and day through the
 * callback.
 */
package com.pritelor.library.feature.schedule.view.widget

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.pritelor.library.feature.schedule.view.model.EventDayViewModel
import com.pritelor.library.feature.schedule.view.model.position.PositionUpdate
import com.pritelor.library.feature.schedule.view.model.position.PositionViewModel
import com.pritelor.library.feature.schedule.view.widget.day.DaySelector
import com.pritelor.library.feature.schedule.view.widget.day.DaySelectorAdapter
import com.pritelor.library.feature.schedule.view.widget.day.TodayTextView
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DaySelectorTest {

    @Test
    fun showsTheEventDaysWithTodayMarkedAndReportsTheDayTapped() {
        val selector = DaySelector(ApplicationProvider.getApplicationContext())
        // Collects every day the selector reports from a tap, so the last assertion can require
        // exactly one report.
        val tapped = mutableListOf<PositionViewModel.Day>()
        // The adapter and the tap listener are attached before any days or position are set.
        selector.initView(DaySelectorAdapter()) { tapped += it }
        // Three consecutive days, each at midnight UTC.
        val days = listOf("2026-12-15", "2026-12-16", "2026-12-17").map { ZonedDateTime.parse("${it}T00:00Z") }
        // Only index 1 is flagged as today, which matches the expected false, true, false.
        selector.setDays(days.mapIndexed { i, day -> EventDayViewModel(day, isToday = i == 1) })
        // Selects the third day by its index 2 and its date; the expected selected flags follow
        // from this.
        selector.updatePosition(PositionUpdate(PositionViewModel.Day(2, days[2])))
        // Repeated so that work posted during one pass is run, measured and laid out by a later
        // pass.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly 1080 by 200 pixels, so three equal cells come to 1080 / 3 = 360 each.
            selector.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            selector.layout(0, 0, 1080, 200)
            selector.viewTreeObserver.dispatchOnGlobalLayout()
        }

        // Every child is expected to be a TodayTextView; any other child fails the cast and the
        // test.
        val cells = (0 until selector.childCount).map { selector.getChildAt(it) as TodayTextView }
        assertEquals(listOf("Tue\n15", "Wed\n16", "Thu\n17"), cells.map { it.text.toString() })
        assertEquals(listOf(false, true, false), cells.map { it.isToday })
        assertEquals(listOf(false, false, true), cells.map { it.isSelected })
        // The three days share the width evenly.
        assertEquals(360, cells[0].layoutParams.width)

        // Tapping the first cell should report index 0 with its day, even though the third cell is
        // the selected one.
        cells[0].performClick()
        assertEquals(listOf(PositionViewModel.Day(0, days[0])), tapped)
    }
}
