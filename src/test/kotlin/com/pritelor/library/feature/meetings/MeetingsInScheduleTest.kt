/*
 * The signed-in attendee's meetings from the proxy backend, opened from the app's start: a card in
 * Today's carousel and a meeting row in Discover's up next, in the configured zone; tapping the
 * card opens the meeting's details page, which shows its time as the card does.
 */
package com.pritelor.library.feature.meetings

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.pritelor.testing.settle
import com.pritelor.testing.shownTexts
import com.pritelor.testing.useSsoAccount
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeetingsInScheduleTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun open(link: String): MainActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse(link))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Lets the screen load until [done]; drawing a frame lets Compose lay out its Android views. */
    private fun MainActivity.await(done: (List<String>) -> Boolean) {
        val frame = Canvas(Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888))
        settle { window.decorView.draw(frame); done(shownTexts(window.decorView)) }
    }

    private fun View.find(text: String): View? =
        if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(text) } }

    @Test
    fun meetingsShowInTodayAndDiscoverInTheConfiguredZoneAndOpenTheirDetails() {
        // The meeting starts at 10:00 (or 11:00) in a zone that is not UTC and has not ended yet.
        val start = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.HOURS)
        val zone = ZoneOffset.ofHours((10 - start.hour).takeIf { it != 0 } ?: 1)
        val meetings = """{"data": {"meetings": [{"id": "m1", "name": "Partner sync", "start_time": "$start",
            "end_time": "${start.plusHours(2)}", "location": {"name": "Meeting room 2"}, "description": "Contracts", "status": "accepted"}]}}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/proxy/v1/events/EVT/meetings") MockResponse().setBody(meetings) else MockResponse().setResponseCode(404)
        }
        val settings = JSONObject()
            .put("CONFIG_proxy_base_url", server.url("/proxy/").toString())
            .put("CONFIG_proxy_event_code", "EVT")
            .put("CONFIG_proxy_use_meetings_endpoint", "true")
            .put("CONFIG_default_timezone", zone.id)
            .put("CONFIG_today_service_base_url", server.url("/").toString())
            .put("CONFIG_discover_base_url", server.url("/").toString())
        ScheduleTestData.install(settings.toString()).apply {
            execSQL("INSERT INTO discover_sequence (id, name, is_default) VALUES ('day', 'Today', 1)")
            execSQL("INSERT INTO discover_container (id, sequence_id, title, type, sort_order, data) VALUES ('u', 'day', 'Up next', 'up_next', 1, '{}')")
        }
        useSsoAccount()
        val time = "${start.withZoneSameInstant(zone).hour}:00"

        // Discover's up next: a meeting row with its time, title, location and label.
        val discover = open("/discoverv2_sequence?id=day")
        discover.await { "Partner sync" in it }
        val row = shownTexts(discover.window.decorView).let { it.subList(it.indexOf("Partner sync") - 2, it.indexOf("Partner sync") + 2) }
        assertTrue(row.toString(), row[0] == "Meeting" && row[1].startsWith(time) && row[3] == "Meeting room 2")

        // Today's carousel: the meeting's card; tapping it opens its details page.
        val today = open("/today")
        today.await { "Partner sync" in it }
        val card = generateSequence(today.window.decorView.find("Partner sync")) { it.parent as? View }.first { it.hasOnClickListeners() }
        val cardTime = shownTexts(card).single { it.startsWith(time) }
        card.performClick()
        val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals("/meeting?type=meeting&serial=1", opened.data.toString())
        val details = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        details.await { "Partner sync" in it }
        val page = shownTexts(details.window.decorView)
        // the page shows the meeting's time as its card does
        assertTrue(page.toString(), page.any { it.startsWith("Contracts") } && page.any { it.startsWith(cardTime + "\n") })
    }
}
