/*
 * Opens the recommendations screen in MainActivity against a mock server with one queued response,
 * after installing an event database with one session and one venue. open sets the event's
 * recommendations base URL, installs the SQL and enqueues the body. It then waits until the server
 * has had a request and more than one text is shown. The tests check how each recommendation_type
 * renders and what a reference to a missing object does.
 */
package com.pritelor.library.feature.recommendations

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

@RunWith(RobolectricTestRunner::class)
class RecommendationsScreenTest {
    private val server = MockWebServer()

    private fun open(recommendations: String): List<String> {
        // The base URL is set before the screen opens, so its request goes to the mock server
        // under "/rec/".
        useEvent(JSONObject().put("CONFIG_recommendations_base_url", server.url("/rec/").toString()))
        val product = Product.getInstance()
        // Serials 11 and 21 are the object_ids that the tests' recommendations refer to.
        val sql = File.createTempFile("event", ".sql").apply {
            writeText(
                "INSERT INTO event (serial, name) VALUES (11, 'Opening keynote');\n" +
                    "INSERT INTO venue (serial, name) VALUES (21, 'Hall A');\n"
            )
        }
        product.get(DatabaseComponent::class).scheduleDatabaseUseCase().install(sql)
        // Only one response is queued for each call to open.
        server.enqueue(MockResponse().setBody("""{"recommendations": $recommendations}"""))

        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setData(Uri.parse("/recommendations"))
        val root = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().window.decorView
        // Waits until the server has had a request and more than one text is shown, then returns
        // every shown text.
        settle { server.requestCount > 0 && shownTexts(root).size > 1 }
        return shownTexts(root)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun showsEachMatchAsItsTypeSaysAndLeavesOutUnknownOnes() {
        val shown = open(
            """[{"object_type": "event", "object_id": "11", "recommendation_type": "cell", "recommendation_phrase": "Because you like keynotes"},
               {"object_type": "venue", "object_id": "21", "recommendation_type": "tag", "recommendation_ids": ["streaming", "hardware"]},
               {"object_type": "event", "object_id": "11", "recommendation_type": "carousel"},
               {"object_type": "exhibitor", "object_id": "5", "recommendation_type": "cell"}]"""
        )
        // The cell shows the session name and its phrase, and the tag shows the venue name with
        // its ids joined by " · ". The carousel entry and the exhibitor cell show nothing, and the
        // "Conference Events" text is filtered out before comparing.
        assertEquals(
            listOf("Opening keynote", "Because you like keynotes", "Hall A", "streaming · hardware"),
            shown.filter { it != "Conference Events" }
        )
    }

    @Test
    fun aCellForAMissingObjectFailsTheLoad() {
        // Object 99 is not in the installed database, so the screen shows its empty-state text
        // instead of a list.
        val shown = open("""[{"object_type": "event", "object_id": "99", "recommendation_type": "cell"}]""")
        assertTrue(shown.contains("No recommendations yet"))
    }
}
