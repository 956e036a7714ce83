/*
 * Test fixture for the Discover screens: the event "event" whose Discover service (sequences and
 * checklist statuses) is a MockWebServer, its event data (resources discover/event.sql: a
 * sequence with a welcome banner, quick links, an attendee-journey checklist of three activities
 * featured sessions and the attendee's recommendations (two sessions and an exhibitor, from the
 * recommendations service, the same server); a sequence without containers; a sequence with a signed-out welcome whose
 * action is the login link and a signed-in one; the platform's sign-in, the same server, takes any
 * password), and the app started with a link.
 */
package com.pritelor.library.feature.discover

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.testing.useEvent
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Collections

class DiscoverFixture(private val server: MockWebServer) {
    /** The statuses sent to the checklist service, as "activity=STATUS". */
    val puts: MutableList<String> = Collections.synchronizedList(mutableListOf())

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.method == "PUT" -> MockResponse().setBody("{}").also {
                    puts += request.path!!.substringAfterLast('/') + "=" + JSONObject(request.body.readUtf8()).getString("status")
                }
                request.path!!.endsWith("/checklists/journey/statuses") ->
                    MockResponse().setBody("""{"statuses": [{"activity_id": "a2", "status": "COMPLETED"}]}""")
                request.path == "/v1/events/event/login" -> MockResponse().setBody("""{"token": "tok-ada"}""")
                request.path!!.endsWith("/recommendations") ->
                    MockResponse().setBody("""{"recommendations": [{"object_type": "event", "object_id": "2"}, {"object_type": "event", "object_id": "3"}, {"object_type": "exhibitor", "object_id": "7"}]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        useEvent(JSONObject().put("CONFIG_discover_base_url", server.url("/").toString())
            .put("CONFIG_recommendations_base_url", server.url("/").toString())
            .put("CONFIG_eb_api_base_url", server.url("/").toString()), code = "event")
        val sql = File(javaClass.getResource("/discover/event.sql")!!.toURI())
        Product.getInstance().getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().install(sql)
    }

    /** Starts the app with [link] and lets its screen load. */
    fun open(link: String): MainActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse(link))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also {
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The link of the screen the app was last asked to open (a Nav posted to the main activity). */
    fun nextOpened(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity?.data?.toString()
    }

    /** The names of the analytics events tracked so far. */
    fun tracked(): List<String?> =
        Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsManager.service.calls
            .filter { it.type == "track" }.map { it.name }
}

/**
 * Waits (up to 10 s) until the screen's list can scroll to a node with [text] (the list composes
 * only the items on screen), and scrolls there.
 */
fun ComposeTestRule.scrollToText(text: String) = waitUntil(10_000) {
    runCatching { onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text)) }.isSuccess
}
