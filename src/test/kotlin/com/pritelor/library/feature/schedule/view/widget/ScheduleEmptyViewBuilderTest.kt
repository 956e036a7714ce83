/*
 * Checks the default empty-view builder for two page types. For My Agenda it expects state 0 to
 * read as an empty agenda, and state 2 to offer a log-in button that runs the given callback and
 * records an analytics event. For Schedule it expects both an empty title and a filtered-out
 * title. The builder is given a theme, semantics, config and the app's analytics track use case,
 * and it fills an EmptyView passed to it.
 */
package com.pritelor.library.feature.schedule.view.widget

import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.config.DefaultScheduleConfig
import com.pritelor.library.feature.schedule.semantics.DefaultScheduleSemantics
import com.pritelor.library.feature.schedule.view.theme.DefaultScheduleTheme
import com.pritelor.library.feature.schedule.view.widget.empty.DefaultScheduleEmptyViewBuilder
import com.xomodigital.azimov.R
import com.xomodigital.azimov.view.emptyview.EmptyView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScheduleEmptyViewBuilderTest {

    @Test
    fun myAgendaLoggedOutOffersLogInAndOtherPagesTheirEmptyStates() {
        // Taken from the app so that the same instance's recorded service calls can be read after
        // the tap.
        val analytics = Product.getInstance().getAppComponent(AnalyticsComponent::class.java)
        val builder = DefaultScheduleEmptyViewBuilder(
            DefaultScheduleTheme(), DefaultScheduleSemantics(), DefaultScheduleConfig(), analytics.analyticsTrackUseCase
        )
        // Reads the title text of one of the EmptyView's state views; the state number goes
        // straight to getStateView.
        fun title(view: EmptyView, state: Int) = view.getStateView(state).findViewById<TextView>(R.id.empty_title).text.toString()

        var loggedIn = false
        val agenda = EmptyView(ApplicationProvider.getApplicationContext())
        // The trailing lambda is the log-in action; it only sets a flag so the test can see that
        // it ran.
        builder.buildEmptyView(PageType.Defaults.MY_AGENDA, agenda) { loggedIn = true }
        assertEquals("Your agenda is empty", title(agenda, 0))
        assertEquals("Log in to see your agenda", title(agenda, 2))
        agenda.getStateView(2).findViewById<Button>(R.id.empty_button).performClick()
        assertEquals(true, loggedIn)
        // The tap must be the most recent call recorded by the analytics service.
        assertEquals("agenda_tap_login_button.v1", analytics.analyticsManager.service.calls.last().name)

        val schedule = EmptyView(ApplicationProvider.getApplicationContext())
        // No log-in action is passed for the schedule page.
        builder.buildEmptyView(PageType.Defaults.SCHEDULE, schedule)
        assertEquals("No sessions yet", title(schedule, 0))
        // The filtered-out state is reached through the builder's own constant, not a literal
        // number.
        assertEquals("No matching sessions", title(schedule, DefaultScheduleEmptyViewBuilder.FILTERED_OUT_ALL_ITEMS))
    }
}
