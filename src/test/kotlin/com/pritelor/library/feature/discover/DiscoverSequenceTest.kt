/*
 * Builds the Discover use case by hand against a mock HTTP server and an event database installed
 * from a test resource, then checks what it returns for several sequence ids. The server answers
 * only the "live" sequence path and returns 404 for anything else. The event's extra JSON points
 * the Discover base URL at that server, and the app's event code is set to that event before the
 * data sources are built. A null id, which the service cannot answer, is served from the installed
 * SQL; then an empty sequence and an unknown id are checked.
 */
package com.pritelor.library.feature.discover

import androidx.test.core.app.ApplicationProvider
import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.library.feature.discover.config.DefaultDiscoverConfig
import com.pritelor.library.feature.discover.data.DefaultDiscoverRepository
import com.pritelor.library.feature.discover.data.local.DefaultDiscoverLocalDataSource
import com.pritelor.library.feature.discover.data.local.sql.DiscoverDatabaseSource
import com.pritelor.library.feature.discover.data.remote.DefaultDiscoverRemoteDataSource
import com.pritelor.library.feature.discover.domain.DefaultGetDiscoverUseCase
import com.pritelor.library.feature.discover.domain.transform.DiscoverTransformer
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.quicklinks.QuickLinksUiState
import com.pritelor.library.feature.discover.view.model.welcome.WelcomeUiState
import com.pritelor.multievent.data.EventDTO
import com.pritelor.ui.theming.config.ThemingConfig
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A Discover sequence from the Discover service, or from the event data when the service lacks it. */
@RunWith(RobolectricTestRunner::class)
class DiscoverSequenceTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun readsTheServiceOrElseTheEventData() = runBlocking {
        // Routing is by exact path: only "/v2/discover/event/sequences/live" gets the
        // one-container body, and every other request, the default-sequence one included, gets a
        // 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/v2/discover/event/sequences/live") MockResponse().setBody(
                    """{"id": "live", "name": "Live", "containers": [{"id": "u", "title": "Up next", "type": "UP_NEXT", "sort_order": 1}]}"""
                ) else MockResponse().setResponseCode(404)
        }
        val product = Product.getInstance()
        // The event's extra is a JSON string whose CONFIG_discover_base_url is the server's root
        // URL, so the remote data source's requests reach this dispatcher.
        val extra = JSONObject().put("CONFIG_discover_base_url", server.url("/").toString()).toString()
        val store = product.getAppComponent(AppData::class.java).getEventStore()
        // Any event already stored under the id "event" is dropped before the new one is appended,
        // so the store ends up with exactly one entry for that id.
        store.replaceEvents(store.getEvents().filter { it.id != "event" } + EventDTO("event", title = "event", extra = extra))
        // The local and remote data sources below receive this same appInfo object, which now
        // carries the event code "event".
        val appInfo = product.getAppComponent(AppInfoProvider::class.java).apply { eventCode = "event" }
        // The !! fails the test at once if the SQL resource is missing from the test classpath.
        val sql = javaClass.getResource("/discover/event.sql")!!.readText()
        // install takes a File, so the SQL text is first written to a temporary file.
        product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase()
            .install(File.createTempFile("event", ".sql").apply { writeText(sql) })
        val config = DefaultDiscoverConfig(ThemingConfig(ApplicationProvider.getApplicationContext()))
        // replay(1).refCount() lets every subscriber share one opened writable database while any
        // of them is subscribed, and hands late subscribers the last one opened.
        val database = DiscoverDatabaseSource().map { it.writableDatabase }.replay(1).refCount()
        val getDiscover = DefaultGetDiscoverUseCase(
            config,
            DefaultDiscoverRepository(DefaultDiscoverLocalDataSource(config, database, appInfo), DefaultDiscoverRemoteDataSource(config, appInfo)),
            DiscoverTransformer()
        )

        // The service serves "live", so the result is its single UP_NEXT container.
        assertEquals(listOf(ContainerType.UP_NEXT), getDiscover("live")!!.containers.map { it.type })

        // the service has no default sequence: the event's, its containers in order, the unknown type left out
        val day1 = getDiscover(null)!!
        assertEquals("Day one", day1.name)
        // Six ids from the installed SQL, in their sort order.
        assertEquals(listOf("w", "q", "j", "f", "e", "r"), day1.containers.map { it.id })
        val welcome = day1.containers[0] as WelcomeUiState
        assertEquals("/deepmap?map_region_id=3", welcome.action!!.deepLink)
        assertEquals(listOf("Schedule", "Map"), (day1.containers[1] as QuickLinksUiState).quickLinks.map { it.label })
        assertEquals("journey" to 3, (day1.containers[2] as AttendeeJourneyUiState).let { it.listId to it.maxVisibleCount })

        // "quiet" resolves to a sequence with no containers, so the list is empty; "nope" is known
        // to neither source, so the result is null.
        assertEquals(emptyList<Any>(), getDiscover("quiet")!!.containers)
        assertNull(getDiscover("nope"))
    }
}
