/*
 * Tests of the activity details screen driven by a hand-built view model. viewModel() installs a
 * dispatcher that records each PUT as "activity=STATUS" and answers every other request with a2
 * SKIPPED. It then registers the event "event" with the server as its discover base URL, sets the
 * app's event code, and installs the event SQL. Finally it wires config, database, repository and
 * the two use cases into the view model. Tests render the screen with that view model or open it
 * from the app start via DiscoverFixture.
 */
package com.pritelor.library.feature.discover

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.library.feature.discover.config.DefaultAttendeeJourneyChecklistConfig
import com.pritelor.library.feature.discover.config.DefaultDiscoverConfig
import com.pritelor.library.feature.discover.data.local.attendeejourney.DefaultAttendeeJourneyLocalSource
import com.pritelor.library.feature.discover.data.local.sql.DiscoverDatabaseSource
import com.pritelor.library.feature.discover.data.local.sql.attendeejourney.AttendeeJourneyChecklistSQLBuilder
import com.pritelor.library.feature.discover.data.remote.attendeejourney.AttendeeJourneyChecklistRetrofitClient
import com.pritelor.library.feature.discover.data.remote.attendeejourney.DefaultAttendeeJourneyRemoteSource
import com.pritelor.library.feature.discover.data.repository.attendeejourney.DefaultAttendeeJourneyRepository
import com.pritelor.library.feature.discover.domain.transform.AttendeeJourneyTransformer
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DefaultFilterAttendeeJourneyActivities
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DefaultGetAttendeeJourneyActivitiesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DefaultUpdateAttendeeJourneyActivityStatusUseCase
import com.pritelor.library.feature.discover.semantics.attendeejourney.DefaultAttendeeJourneySemantics
import com.pritelor.library.feature.discover.view.attendeejourney.AttendeeJourneyActivityDetailsIntent
import com.pritelor.library.feature.discover.view.attendeejourney.AttendeeJourneyActivityDetailsScreen
import com.pritelor.library.feature.discover.view.model.attendeejourney.ActivityDetailsViewState
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyActivityDetailsViewModel
import com.pritelor.library.feature.discover.view.theme.DefaultDiscoverTheme
import com.pritelor.multievent.data.EventDTO
import com.pritelor.testing.settle
import com.pritelor.ui.theming.config.ThemingConfig
import com.xomodigital.azimov.model.Prefs
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The activity details screen on event data and a checklist server: the activity as stored, a
 * status change kept and sent with its snackbar, and the snackbar's undo.
 */
@RunWith(RobolectricTestRunner::class)
class AttendeeJourneyDetailsTest {
    /**
     * The empty rule starts no activity, so each test hosts its content in an activity Robolectric
     * builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = MockWebServer()
    private val puts = mutableListOf<String>()

    @After
    fun tearDown() = server.shutdown()

    private fun viewModel(): AttendeeJourneyActivityDetailsViewModel {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.method) {
                "PUT" -> MockResponse().setBody("{}").also {
                    // The last path segment is the activity id and the JSON body's "status" field
                    // is the new status, as in "a1=COMPLETED".
                    puts += request.path!!.substringAfterLast('/') + "=" + JSONObject(request.body.readUtf8()).getString("status")
                }
                else -> MockResponse().setBody("""{"statuses": [{"activity_id": "a2", "status": "SKIPPED"}]}""")
            }
        }
        val product = Product.getInstance()
        // The event's extra JSON points the discover base URL at the mock server.
        val extra = JSONObject().put("CONFIG_discover_base_url", server.url("/").toString()).toString()
        val store = product.getAppComponent(AppData::class.java).getEventStore()
        // Any existing "event" entry is dropped first, so the store never holds two events with
        // the same id.
        store.replaceEvents(store.getEvents().filter { it.id != "event" } + EventDTO("event", title = "event", extra = extra))
        val appInfo = product.getAppComponent(AppInfoProvider::class.java).apply { eventCode = "event" }
        val sql = javaClass.getResource("/discover/event.sql")!!.readText()
        // The SQL resource is copied to a temp file because install takes a File.
        val data = File.createTempFile("event", ".sql").apply { writeText(sql) }
        product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().install(data)

        // wired as DefaultDiscoverAppComponent wires them
        val config = DefaultDiscoverConfig(ThemingConfig(ApplicationProvider.getApplicationContext()))
        val checklistConfig = DefaultAttendeeJourneyChecklistConfig(config)
        // Database access moves to the io scheduler and is shared: replay(1).refCount opens one
        // writable database for all current subscribers and hands it to late ones.
        val database = DiscoverDatabaseSource().observeOn(Schedulers.io()).map { it.writableDatabase }.replay(1).refCount()
        // The repository combines the remote source, built on the checklist Retrofit client, with
        // the local SQL source over the shared database.
        val repository = DefaultAttendeeJourneyRepository(
            DefaultAttendeeJourneyRemoteSource(
                config, appInfo, AttendeeJourneyChecklistRetrofitClient(product, checklistConfig).retrofitClient
            ),
            DefaultAttendeeJourneyLocalSource(
                checklistConfig, database, AttendeeJourneyChecklistSQLBuilder(), appInfo, Prefs.getInstance()
            )
        )
        // Each use case gets its own transformer and filter over the same repository.
        return AttendeeJourneyActivityDetailsViewModel(
            DefaultGetAttendeeJourneyActivitiesUseCase(repository, AttendeeJourneyTransformer(), DefaultFilterAttendeeJourneyActivities()),
            DefaultUpdateAttendeeJourneyActivityStatusUseCase(repository, AttendeeJourneyTransformer(), DefaultFilterAttendeeJourneyActivities())
        )
    }

    @Test
    fun changesTheStatusSendsItAndUndoesItFromTheSnackbar() {
        val viewModel = viewModel()
        val tracked = mutableListOf<TrackEvent>()
        // setup drives the host activity to resumed, so the compose rule can find the screen set
        // as its content.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            AttendeeJourneyActivityDetailsScreen(
                theme = DefaultDiscoverTheme(),
                listId = "journey",
                attendeeJourneySemantics = DefaultAttendeeJourneySemantics(),
                viewModel = viewModel,
                onIntent = viewModel::onIntent,
                onTrack = { tracked += it },
            )
        }
        // a1 has no status from the server (only a2 does), so it loads as "Available".
        viewModel.onIntent(AttendeeJourneyActivityDetailsIntent.Load("a1"))
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Visit the expo hall")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Open the floor map").assertExists()
        compose.onNodeWithText("Available").assertExists()

        // Completing shows a snackbar, switches the label to "Completed" and tracks one event
        // through onTrack.
        compose.onNodeWithText("Complete").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Activity completed")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Completed").assertExists()
        assertEquals("attendee_journey_mark_activity.v1", tracked.single().name)

        compose.onNodeWithText("Undo").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Available")).fetchSemanticsNodes().isNotEmpty() }
        // The undo sends a second PUT that restores INCOMPLETE, after the COMPLETED one.
        assertEquals(listOf("a1=COMPLETED", "a1=INCOMPLETE"), puts)
    }

    @Test
    fun opensFromTheAppStart() {
        DiscoverFixture(server).open("/attendee_journey_activity?activity_id=a1&list_id=journey")
        // The test moves the screen's clock itself: with the clock advancing on its own, the rule
        // sometimes found the started app never idle (frames kept being asked for).
        compose.mainClock.autoAdvance = false
        // settle repeats this until it returns true, advancing the paused clock one frame each
        // time.
        settle { compose.mainClock.advanceTimeByFrame(); compose.onAllNodes(hasText("Open the floor map")).fetchSemanticsNodes().isNotEmpty() }
        listOf("Visit the expo hall", "Available", "Meet the exhibitors and collect your badge ribbon.", "Complete", "Skip")
            .forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test
    fun anActivityTheEventLacksShowsNothing() {
        // No screen is composed here; the test reads the view model's state directly.
        val viewModel = viewModel()
        viewModel.onIntent(AttendeeJourneyActivityDetailsIntent.Load("nope"))
        val deadline = System.currentTimeMillis() + 5_000
        // The main looper is idled until the state leaves Loading; the deadline makes a stuck load
        // fail at the assert instead of hanging.
        while (viewModel.state.value.detailViewState == ActivityDetailsViewState.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // An id the event data lacks ends in Empty.
        assertEquals(ActivityDetailsViewState.Empty, viewModel.state.value.detailViewState)
    }
}
