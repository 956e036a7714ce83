/*
 * Checks the pages the schedule component builds over the installed test event. The default pages
 * are a Schedule page and a My Agenda page. The Schedule page's rows put a day header before that
 * day's sessions. My Agenda needs a login and starts empty. A page built for one category filter
 * keeps only that category's sessions. The rows helper turns a page's first non-empty list into
 * short strings, so a whole page can be compared in one assertion.
 */
package com.pritelor.library.feature.schedule

import android.os.Looper
import com.pritelor.core.model.Product
import com.pritelor.library.feature.filters.FiltersAppComponent
import com.pritelor.library.feature.schedule.api.data.model.ScheduleFilter
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.domain.MyAgendaPageUseCase
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SchedulePagesTest {

    private fun rows(page: Observable<List<ScheduleListItem>>): List<String> {
        // Runs whatever is queued on Robolectric's main looper before the page is read, so results
        // that depend on main-thread work can be emitted.
        shadowOf(Looper.getMainLooper()).idle()
        // Empty lists are skipped because a page may emit one before its data arrives. The timeout
        // turns a page that never fills into a failure after ten seconds instead of a hung test.
        // Each row becomes a tag: "day" plus the local date for a header, "empty" or "gap" for
        // those rows, and the session id for an item.
        return page.filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst().map {
            when (it) {
                is ScheduleListItem.Day -> "day ${it.day.toLocalDate()}"
                is ScheduleListItem.EmptyDay -> "empty"
                is ScheduleListItem.Gap -> "gap"
                is ScheduleListItem.Item -> it.item.objectIdentifier.id
            }
        }
    }

    @Test
    fun theProductsSchedulePageListsTheSessionsByDayAndMyAgendaNeedsALogIn() {
        ScheduleTestData.install()
        val schedule = Product.getInstance().getAppComponent(ScheduleAppComponent::class.java)
        // The lazy initializer registered the Schedule and My Agenda filter sets.
        val registry = Product.getInstance().getAppComponent(FiltersAppComponent::class.java).registry
        assertEquals("SessionFilters", registry.getUseCase("SessionFilters")?.filterId)

        val pages = schedule.defaultPagesUseCase.pages
        assertEquals(listOf("Schedule", "My Agenda"), pages.map { it.title })
        // A header comes first for each of the three days, then that day's two sessions in order.
        assertEquals(
            listOf("day 2026-12-15", "1", "2", "day 2026-12-16", "3", "4", "day 2026-12-17", "5", "6"),
            rows(pages[0].getPage())
        )
        val agenda = pages[1] as MyAgendaPageUseCase
        // Pairing the two values checks page type and login requirement in one assertion.
        assertEquals(PageType.Defaults.MY_AGENDA to true, agenda.pageType to agenda.requiresLogin)
        // The first list My Agenda emits is empty, since no favorites are stored.
        assertTrue(agenda.getPage().blockingFirst().isEmpty())

        // A schedule opened for the Streaming category lists only its sessions.
        val streaming = schedule.createPagesUseCase(ScheduleFilter("streaming", listOf("102"))).pages[0]
        // The filter holds category id 102. Sessions 3 and 5 are the only ones under it, one on
        // each of the last two days.
        assertEquals(listOf("day 2026-12-16", "3", "day 2026-12-17", "5"), rows(streaming.getPage()))
    }
}
