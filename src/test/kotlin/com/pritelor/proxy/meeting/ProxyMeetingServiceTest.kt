/*
 * Covers proxy meetings along four paths. ProxyMeetingService fetches meetings with SSO headers
 * and drops entries whose times are bad. DefaultMeetingsAppComponent turns those meetings into
 * schedule items in the configured zone. No call is made when the endpoint is off, the event code
 * is empty, or nobody is signed in. The legacy ProxyMeetingAdapter, reached through MeetingsApi,
 * reads the same reply. useProxy writes the event settings and the SSO state before each service
 * is created, and most tests share one reply holding a usable m1 and an m2 with an unparsable
 * start.
 */
package com.pritelor.proxy.meeting

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.meetings.DefaultMeetingsAppComponent
import com.pritelor.library.feature.meetings.api.MeetingDataExtension
import com.pritelor.library.feature.meetings.domain.MEETING_OBJECT_TYPE
import com.pritelor.library.feature.meetings.domain.model.ScheduleMeetingItem
import com.pritelor.proxy.meetings.ProxyMeetingAdapter
import com.pritelor.testing.useEvent
import com.pritelor.testing.useSsoAccount
import com.xomodigital.azimov.interfaces.MeetingAdapter
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.MeetingsApi
import com.xomodigital.azimov.services.Sync
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProxyMeetingServiceTest {
    private val server = MockWebServer()

    /**
     * m1 ends at 10:00+02:00, which is 08:00Z, earlier than its 09:00Z start; m2's start "someday"
     * cannot be parsed.
     */
    private val meetingsJson = """{"data": {"meetings": [
        {"id": "m1", "name": "Sync", "start_time": "2026-05-01T09:00:00Z", "end_time": "2026-05-01T10:00:00+02:00",
         "location": {"name": "Room 1"}, "description": "Weekly", "status": "Accepted",
         "organizer": {"name": "Ann", "title": "CTO", "company": "Acme"},
         "participants": [{"name": "Bob"}, {"name": "Cy", "company": "Co"}],
         "data_extensions": [{"key": "k", "value": "v", "title": "T", "subtitle": null, "picture_url": null}]},
        {"id": "m2", "name": "Broken", "start_time": "someday", "end_time": "2026-05-01T10:00:00Z", "status": "x"}
    ]}}"""

    /**
     * The status mapping's key is lower-case "accepted", while the reply says "Accepted"; the
     * expected description shows "Confirmed", so the lookup matches regardless of case.
     */
    private fun useProxy(useMeetings: Boolean, loggedIn: Boolean = true, eventCode: String = "EVT") {
        val settings = JSONObject()
            .put("CONFIG_proxy_base_url", server.url("/proxy/").toString())
            .put("CONFIG_proxy_event_code", eventCode)
            .put("CONFIG_proxy_use_meetings_endpoint", useMeetings.toString())
            .put("CONFIG_proxy_meeting_status_mapping", """{"accepted": "Confirmed"}""")
            .put("CONFIG_default_timezone", "America/New_York")
        useEvent(settings)
        useSsoAccount(signedIn = loggedIn)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun fetchesTheUsersMeetingsAndDropsThoseWithBadTimes() = runBlocking {
        useProxy(useMeetings = true)
        server.enqueue(MockResponse().setBody(meetingsJson))

        val meetings = ProxyMeetingService().getMeetings()

        val request = server.takeRequest()
        // The path is the base "/proxy/" followed by "v1/events/", the event code, and
        // "/meetings".
        assertEquals("/proxy/v1/events/EVT/meetings", request.path)
        // The SSO id and token are expected to match the signed-in account that useSsoAccount sets
        // up.
        assertEquals("sso-1", request.getHeader("X-EB-sso-id"))
        assertEquals("sso-token", request.getHeader("X-EB-sso-token"))
        // m2 is dropped because its start time cannot be parsed.
        assertEquals(listOf("m1"), meetings.map { it.id })
        val meeting = meetings[0]
        assertEquals(ZonedDateTime.parse("2026-05-01T09:00Z[UTC]"), meeting.beginTimeUtc)
        // The +02:00 end time is converted to UTC: 10:00 − 2 h = 08:00Z.
        assertEquals(ZonedDateTime.parse("2026-05-01T08:00Z[UTC]"), meeting.endTimeUtc)
        assertEquals("Room 1", meeting.location)
        // The description is built as: the meeting text, the mapped status, the organizer as
        // "name, title - company", and the participants one per line with " - company" only when a
        // company is given, with sections separated by blank lines.
        assertEquals(
            "Weekly\n\nStatus\nConfirmed\n\nOrganizer\nAnn, CTO - Acme\n\nParticipants\nBob\nCy - Co",
            meeting.description
        )
        // Each data extension is tagged with the id of the meeting it came from.
        assertEquals("m1", meeting.dataExtensions!!.single().meetingId)
    }

    @Test
    fun meetingsBecomeScheduleItemsInTheConfiguredZoneWithTheirExtensions() {
        useProxy(useMeetings = true)
        server.enqueue(MockResponse().setBody(meetingsJson))
        // Two copies of the reply are queued, so a second request to the server also gets the
        // meetings.
        server.enqueue(MockResponse().setBody(meetingsJson))
        val component = DefaultMeetingsAppComponent { ProxyMeetingService() }

        val items = component.allMeetingsUseCase.getTemporalItems().blockingFirst()

        val item = items.single() as ScheduleMeetingItem
        assertEquals(ObjectIdentifier(MEETING_OBJECT_TYPE, "m1"), item.objectIdentifier)
        // 09:00Z in America/New_York on daylight time (UTC-4) is 05:00.
        assertEquals(ZonedDateTime.parse("2026-05-01T05:00-04:00[America/New_York]"), item.start)
        // day is the start truncated to local midnight in the configured zone.
        assertEquals(ZonedDateTime.parse("2026-05-01T00:00-04:00[America/New_York]"), item.day)
        val extra = component.meetingExtraDataSource.getExtraData(items).blockingFirst()
        // Extra data is keyed by object identifier; the "data_extensions" entry carries the parsed
        // MeetingDataExtension objects.
        assertEquals("v", (extra[item.objectIdentifier]!!["data_extensions"] as List<*>).filterIsInstance<MeetingDataExtension>().single().value)
    }

    @Test
    fun noCallWhenTheEndpointIsOffTheConfigUnreadableOrNobodyIsSignedIn() = runBlocking {
        useProxy(useMeetings = false)
        assertTrue(ProxyMeetingService().getMeetings().isEmpty())

        // An empty event code is the unreadable config.
        useProxy(useMeetings = true, eventCode = "")
        assertTrue(ProxyMeetingService().getMeetings().isEmpty())

        // The stored attendee token is cleared as well as signing out.
        Sync.put(AttendeeApi.TOKEN_KEY, null)
        useProxy(useMeetings = true, loggedIn = false)
        assertTrue(ProxyMeetingService().getMeetings().isEmpty())
        // None of the three cases reached the server.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun legacyAdapterAndParserReadTheSameReply() {
        useProxy(useMeetings = true)
        server.enqueue(MockResponse().setBody(meetingsJson))
        // The second reply is an error body, used by the second fetch below.
        server.enqueue(MockResponse().setBody("""{"error_code": "E401", "msg": "expired"}"""))
        val api = object : MeetingsApi() {
            override val adapter: MeetingAdapter = ProxyMeetingAdapter()
        }

        val meetings = api.fetchMeetings()

        assertEquals("sso-token", server.takeRequest().getHeader("X-EB-sso-token"))
        // Unlike the service, the legacy path keeps m2 and leaves its start time null.
        assertEquals(listOf("Sync", "Broken"), meetings.map { it.name })
        assertEquals("Room 1", meetings[0].location)
        assertEquals(null, meetings[1].startTime)
        assertTrue(meetings[0].description!!.startsWith("Weekly\n\nStatus\nConfirmed"))
        // The error reply yields an empty list.
        assertTrue(api.fetchMeetings().isEmpty())
    }
}
