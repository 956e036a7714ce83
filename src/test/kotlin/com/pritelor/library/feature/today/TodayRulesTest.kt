/*
 * Exercises the Today use cases by building them directly from hand-written inputs. Time comes
 * from a CurrentTimeFlow over a clock fixed by at(). The images come from an anonymous image
 * store. Items, extra data and a sign-in check come from anonymous implementations, and a local
 * variable controls the sign-in answer. The image-store test instead serves one good response and
 * two failing ones from a MockWebServer and checks what is kept per event and by age.
 */
package com.pritelor.library.feature.today

import androidx.test.core.app.ApplicationProvider
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.domain.ActionDefaultUseCase
import com.pritelor.actions.domain.ActionLoadUseCase
import com.pritelor.actions.domain.ActionReactiveUseCase
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.testing.useEvent
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.core.model.ObjectType
import com.pritelor.core.user.UserManager
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.AuthUseCase
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import com.pritelor.library.feature.today.data.EventbaseTodayImageStore
import com.pritelor.library.feature.today.data.TodayImageStore
import com.pritelor.library.feature.today.domain.CurrentTimeFlow
import com.pritelor.library.feature.today.domain.TodayCarouselSessionsUseCase
import com.pritelor.library.feature.today.domain.TodayCarouselUseCase
import com.pritelor.library.feature.today.domain.TodayGreetingUseCase
import com.pritelor.library.feature.today.domain.TodaySemantics
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import io.reactivex.rxjava3.core.Observable
import java.time.Clock
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Today greeting by the part of the day, which items the carousel shows with which hint, and
 * the greeting images when the Today service fails.
 */
@RunWith(RobolectricTestRunner::class)
class TodayRulesTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Builds a time flow whose clock is fixed, in UTC, at the given hour and minute on NOW's day.
     */
    private fun at(hour: Int, minute: Int = 0) =
        CurrentTimeFlow(context) { Clock.fixed(NOW.withHour(hour).withMinute(minute).toInstant(), ZoneOffset.UTC) }

    @Test
    fun greetsByPartOfDayWithTheAttendeesNameAndImage() = runBlocking {
        // Only morning and afternoon images are given; the evening image is null, and the evening
        // greetings below carry that null.
        val images = object : TodayImageStore {
            override suspend fun greetingImages() = TodayImageStore.GreetingImages("m.png", "a.png", null)
        }
        // Builds a new use case for each call, so each check reads its own fixed clock.
        fun greeting(hour: Int, minute: Int = 0) =
            runBlocking { TodayGreetingUseCase(UserManager(), TodaySemantics(), images, at(hour, minute)).greeting().first() }

        // 4:59 still counts as evening, and 5:00 is the first minute of the morning.
        assertEquals(TodayGreetingUseCase.Greeting("Good evening", null), greeting(4, 59))
        assertEquals(TodayGreetingUseCase.Greeting("Good morning", "m.png"), greeting(5))
        // Noon starts the afternoon and 17:00 starts the evening.
        assertEquals(TodayGreetingUseCase.Greeting("Good afternoon", "a.png"), greeting(12))
        assertEquals(TodayGreetingUseCase.Greeting("Good evening", null), greeting(17))

        // With a token and a first name stored, the name is expected after the greeting, following
        // a comma; 16:59 is still afternoon.
        Sync.put(AttendeeApi.TOKEN_KEY, "session")
        Sync.put(UserManager.FIRST_NAME, "Ana")
        assertEquals("Good afternoon, Ana", greeting(16, 59).text)
    }

    @Test
    fun carouselShowsTodaysHighlightedAndOwnItemsNotEndedWithTheSignInHint() = runBlocking {
        // Hours are offsets from midnight of NOW's day, so 34 and 35 fall on the next day. The
        // clock used below reads 10:30.
        val items = listOf(
            session("ended", 8, 9),
            session("plain", 10, 11),
            session("featured", 11, 12),
            session("tomorrow", 34, 35),
            session("running", 9, 11),
            meeting("meeting", 13, 14)
        )
        val allItems = object : AllTemporalItemsUseCase {
            override val allItems: Observable<List<TemporalScheduleItem>> = Observable.just(items)
        }
        // Highlight kinds by item id; "plain" and "meeting" have none.
        val highlighted = mapOf("ended" to "featured", "featured" to "featured", "tomorrow" to "featured", "running" to "recommendation")
        // Gives each highlighted item a one-entry map from its highlight kind to true; items
        // without a kind are left out of the map.
        val extra = object : ExtraDataUseCase {
            override fun getExtraData(items: List<TemporalScheduleItem>) = Observable.just(
                items.mapNotNull { item -> highlighted[item.objectIdentifier.id]?.let { item.objectIdentifier to mapOf<String, Any?>(it to true) } }.toMap()
            )
        }
        var loggedIn = false
        // Reads loggedIn on every call, so setting it later changes the next carousel.
        val auth = object : AuthUseCase {
            override fun isLoggedIn() = loggedIn
        }
        // The time flow for these sources is fixed at 10:30.
        val sessions = TodayCarouselSessionsUseCase(allItems, extra, { emptySet() }, at(10, 30))
        val carousel = TodayCarouselUseCase(TodaySemantics(), auth, sessions)
        val registry = ActionRegistry()
        // Built over a new, empty action registry.
        val actions = ActionsUseCase<TemporalScheduleItem>(
            emptySet(), ActionDefaultUseCase(registry), ActionLoadUseCase(registry), ActionReactiveUseCase(registry)
        )

        val shown = carousel.carousel(actions).first()
        // "ended" finished at 9 and "tomorrow" is on the next day, so both are dropped despite
        // their flags. "plain" has no flag and is also dropped, while the meeting is kept without
        // one. The order running (9-11), featured (11-12), meeting (13-14) matches their start
        // times.
        assertEquals(listOf("running", "featured", "meeting"), shown.items.map { it.objectIdentifier.id })
        assertEquals("Sign in to see your agenda here.", shown.hint)

        loggedIn = true
        // Once signed in, no hint is expected.
        assertEquals(null, carousel.carousel(actions).first().hint)
        // At 23:00 every item of the day has ended, so the list is empty and the signed-in hint
        // changes to the empty-agenda text.
        val evening = TodayCarouselUseCase(TodaySemantics(), auth, TodayCarouselSessionsUseCase(allItems, extra, { emptySet() }, at(23)))
        assertEquals("Nothing more on your agenda today." to emptyList<String>(),
            evening.carousel(actions).first().let { it.hint to it.items.map { item -> item.objectIdentifier.id } })
    }

    @Test
    fun serviceErrorKeepsTheKeptImagesOrGivesNone() = runBlocking {
        // Three queued responses, one good body and then two server errors, served in that order.
        val server = MockWebServer()
        // One relative and one absolute image path. The relative path is expected to resolve
        // against the server's /today/ base, and no afternoon image is given.
        server.enqueue(MockResponse().setBody("""{"greeting_images": {"morning": "img/m.png", "evening": "https://cdn.example/e.png"}}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(500))
        useEvent(JSONObject().put("CONFIG_today_service_base_url", server.url("/today/").toString()))
        val appInfo = Product.getInstance().get(AppInfoProvider::class)
        val expected = TodayImageStore.GreetingImages(server.url("/today/img/m.png").toString(), null, "https://cdn.example/e.png")
        // A config whose max stale age is zero hours, so any kept answer counts as too old.
        val stale = object : TodayConfig() {
            override fun maxStaleAge() = 0 to TimeUnit.HOURS
        }

        // The first call fetches from the service for event EVT.
        assertEquals(expected, EventbaseTodayImageStore(context, TodayConfig(), appInfo).greetingImages())
        // The request path joins the base URL with v1/today and the event code.
        assertEquals("/today/v1/today/EVT", server.takeRequest().path)
        // within the max stale age the kept answer is used; older, the service's error keeps it
        assertEquals(expected, EventbaseTodayImageStore(context, TodayConfig(), appInfo).greetingImages())
        // A second store with the default config reuses the kept answer without another request.
        assertEquals(1, server.requestCount)
        // With a zero stale age the store asks again, gets a 500, and still returns the kept
        // images.
        assertEquals(expected, EventbaseTodayImageStore(context, stale, appInfo).greetingImages())
        assertEquals(2, server.requestCount)
        // another event has nothing kept
        appInfo.eventCode = "OTHER"
        // Nothing is kept for OTHER, so the third queued 500 yields NONE.
        assertEquals(TodayImageStore.GreetingImages.NONE, EventbaseTodayImageStore(context, stale, appInfo).greetingImages())
        server.shutdown()
    }

    /**
     * A session on NOW's day at the given hour offsets; its day field is midnight of its start
     * day.
     */
    private fun session(id: String, startHour: Long, endHour: Long): TemporalScheduleItem {
        val day = NOW.withHour(0)
        return ScheduleSessionItem(
            ObjectIdentifier(CanonicalTypes.SESSION_OBJECT_TYPE, id), id,
            day.plusHours(startHour), day.plusHours(endHour), day.plusHours(startHour).withHour(0),
            null, null, null, null, null, emptyList()
        )
    }

    /**
     * An item of a non-session type whose day is NOW's midnight, whatever its hours.
     */
    private fun meeting(id: String, startHour: Long, endHour: Long): TemporalScheduleItem = object : TemporalScheduleItem {
        val midnight = NOW.withHour(0)
        override val objectIdentifier = ObjectIdentifier(ObjectType("meeting"), id)
        override val title = id
        override val start: ZonedDateTime = midnight.plusHours(startHour)
        override val end: ZonedDateTime = midnight.plusHours(endHour)
        override val day: ZonedDateTime = midnight
    }

    private companion object {
        /**
         * Fixed reference instant at 10:00 UTC; at() replaces its hour and minute.
         */
        val NOW: ZonedDateTime = ZonedDateTime.of(2026, 12, 16, 10, 0, 0, 0, ZoneOffset.UTC)
    }
}
