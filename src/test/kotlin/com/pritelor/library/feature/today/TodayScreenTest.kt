/*
 * Drives the "/today" screen end to end under Robolectric. A mock web server answers the
 * greeting-image request, and useEvent points the event's today service base URL at that server. A
 * bundled SQL fixture is installed as the schedule database, and then MainActivity is launched
 * with the "/today" link. Once the session list has rendered, the test reads every text under the
 * decor view. It checks the greeting, the path requested, which titles sit between the "Up next"
 * and "Today" headers, and which titles follow "Today". All of the setup runs before the activity
 * is built.
 */
package com.pritelor.library.feature.today

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.database.DatabaseComponent
import com.pritelor.testing.settle
import com.pritelor.testing.shownTexts
import com.pritelor.testing.useEvent
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** "/today" from the start: the greeting, the carousel and today's remaining sessions. */
@RunWith(RobolectricTestRunner::class)
class TodayScreenTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun showsGreetingCarouselAndTodaysSessions() {
        server.enqueue(MockResponse().setBody("""{"greeting_images": {"morning": "m.png", "afternoon": "a.png", "evening": "e.png"}}"""))
        useEvent(JSONObject().put("CONFIG_today_service_base_url", server.url("/").toString()), code = "event")
        val data = javaClass.getResource("/today/event.sql")!!.readText()
        // install takes a File, so the classpath resource is first copied into a temporary file.
        val sql = File.createTempFile("event", ".sql").apply { writeText(data) }
        Product.getInstance().get(DatabaseComponent::class).scheduleDatabaseUseCase().install(sql)

        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse("/today"))
        val root = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().window.decorView
        // Waiting for "Live Speedrun" is enough to know the list has loaded, because that title is
        // expected only in the part after the "Today" header and never in the carousel.
        settle { shownTexts(root).contains("Live Speedrun") }
        val shown = shownTexts(root)

        // The word after "Good" depends on the time of day the test runs, so only the prefix is
        // checked; the full text list is the failure message.
        assertTrue(shown.toString(), shown.any { it.startsWith("Good ") })
        assertEquals("/v1/today/event", server.takeRequest().path)
        // the carousel: the featured sessions not over yet, and the sign-in hint
        val carousel = shown.subList(shown.indexOf("Up next"), shown.indexOf("Today"))
        // Filtering by TITLES ignores the other texts, so this also checks that "Live Speedrun" is
        // not in the carousel.
        assertEquals(listOf("Community Lounge", "Creator Panel"), carousel.filter { it in TITLES })
        assertTrue(carousel.contains("Sign in to see your agenda here."))
        // the list: all of today's sessions not over yet
        assertEquals(listOf("Community Lounge", "Live Speedrun", "Creator Panel"), shown.drop(shown.indexOf("Today")).filter { it in TITLES })
    }

    private companion object {
        /**
         * "Breakfast Meetup" and "Tomorrow Keynote" appear in no expected list, so every filter
         * over this set also checks that those two are left out.
         */
        val TITLES = setOf("Community Lounge", "Live Speedrun", "Creator Panel", "Breakfast Meetup", "Tomorrow Keynote")
    }
}
