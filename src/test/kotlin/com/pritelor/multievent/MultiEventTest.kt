/*
 * Exercises the multi-event use cases against a mock server. A "home" event, whose extra JSON
 * carries the meg base URL, is stored as the only event and made current. A refresh then pulls
 * four events from "/v1/events". Access times written through the repository drive the
 * recently-viewed sort and its grouping. Search is then checked by city, by title and by private
 * code. Each step works on the events stored by the refresh, so the order of steps matters.
 */
package com.pritelor.multievent

import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.multievent.data.EventDTO
import com.pritelor.multievent.data.EventRepositoryResult
import com.pritelor.multievent.domain.EventSort
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiEventTest {

    @Test
    fun recentEventsSortedAndGroupedAndSearchOverNames() {
        val server = MockWebServer().apply { start() }
        val product = Product.getInstance()
        // The event code set below is "home", matching this DTO, so its extra settings are the
        // ones in force.
        val home = EventDTO("home", extra = """{"CONFIG_meg_base_url": "${server.url("/")}"}""")
        product.getAppComponent(AppData::class.java).getEventStore().replaceEvents(listOf(home))
        product.getAppComponent(AppInfoProvider::class.java).eventCode = "home"
        server.enqueue(MockResponse().setBody("""[
            {"id": "ber", "title": "Games Week", "city": "Berlin"},
            {"id": "sf", "title": "Dev Summit", "city": "San Francisco"},
            {"id": "old", "title": "Retro Expo", "city": "Paris"},
            {"id": "vip", "title": "Insider Day", "city": "Berlin", "private_codes": ["SECRET1"]}
        ]"""))
        val meg = product.getAppComponent(MEGComponent::class.java)
        val refreshed = meg.recentEventUseCase.refreshEventsWithEventRepositoryResult().blockingGet()
        // If the result is not Success, the cast throws and fails the test; all four rows come
        // back, including the one with private codes.
        assertEquals(4, (refreshed as EventRepositoryResult.Success).events.size)
        assertEquals("/v1/events", server.takeRequest().path)

        val now = System.currentTimeMillis()
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 24 * 60 * 60 * 1000L
        // Access times: sf one second ago, ber two days ago, old sixty days ago; vip is never
        // accessed.
        meg.eventRepository.eventAccessed("sf", Date(now - 1000))
        meg.eventRepository.eventAccessed("ber", Date(now - 2 * day))
        meg.eventRepository.eventAccessed("old", Date(now - 60 * day))

        val recent = meg.recentEventUseCase.getEvents(EventSort(EventSort.RECENTLY_VIEWED))
            .take(2).map { it.id }.toList().blockingGet()
        assertEquals(listOf("sf", "ber"), recent)
        val grouped = meg.recentEventUseCase.getEventsGrouped(EventSort(EventSort.RECENTLY_VIEWED))
            .flatMap { group -> group.map { group.key!!.title to it.id } }.take(2).toList().blockingGet()
        assertEquals(listOf("Today" to "sf", "Earlier" to "ber"), grouped)

        // blockingFirst waits for the first hit, and the timeout makes a search with no result
        // fail after 5 seconds instead of hanging.
        fun search(query: String) = meg.searchUseCase.search(query).timeout(5, TimeUnit.SECONDS).blockingFirst().id
        assertEquals("ber", search("berlin"))
        assertEquals("sf", search("summit"))
        // The lower-case query finds the event through its private code "SECRET1".
        assertEquals("vip", search("secret1"))
        // No result for the title word within a 300 ms window counts as an empty search for
        // "insider".
        assertTrue(meg.searchUseCase.search("insider").take(300, TimeUnit.MILLISECONDS).toList().blockingGet().isEmpty())
        server.shutdown()
    }
}
