/*
 * Robolectric tests that start MainActivity with a link as its intent data and read which screen
 * text shows up, plus direct checks of the URL matchers. Each link test first registers "/agenda"
 * to PathFragment inside screenFor. It then polls the main looper until the main content view
 * shows text. Event links need setup in a fixed order: put the event into the event store, install
 * its schedule, then open the link.
 */
package com.pritelor.router

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.PathFragment
import com.pritelor.database.DatabaseComponent
import com.pritelor.multievent.data.EventDTO
import com.pritelor.router.urlmatching.EventURLMatcher
import com.pritelor.router.urlmatching.LegacyURLMatcher
import com.xomodigital.azimov.R
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.services.AttendeeApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    /** The event's schedule is already downloaded (the app is offline here). */
    private fun installSchedule(code: String) {
        // The event code is set only so the schedule installs for that event. It is cleared again
        // afterwards, so a later eventCode of EVT1 can only come from the link.
        val appInfo = Product.getInstance().getAppComponent(AppInfoProvider::class.java)
        appInfo.eventCode = code
        Product.getInstance().getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase()
            .install(File.createTempFile("schedule", ".sql"))
        appInfo.eventCode = null
    }

    private fun screenFor(link: String): List<String> {
        // The expected text "screen /agenda" is what the tests rely on this registration to
        // produce.
        Nav.regCustom("/agenda", PathFragment::class.java.name)
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse(link))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val content = activity.findViewById<ViewGroup>(R.id.main_content)
        // Each round idles the main looper, then sleeps 10 ms so background threads can post work.
        // The first non-empty text list ends the loop, and the whole wait is at most about 10 s of
        // sleep.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (texts(content).isNotEmpty()) return texts(content)
            Thread.sleep(10)
        }
        // On timeout the list is returned as is, often empty, so the caller's assertEquals reports
        // the difference.
        return texts(content)
    }

    /**
     * Collects depth-first in child order and does not check visibility, so hidden text views
     * count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun legacyLinkOpensItsScreen() {
        // A link with no scheme, only a path and query, takes the legacy route.
        assertEquals(listOf("screen /agenda"), screenFor("/agenda?title=Agenda"))
    }

    @Test
    fun aScreenOpenedWhileTheStateIsSavedShowsOnResume() {
        Nav.regCustom("/agenda", PathFragment::class.java.name)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The screen is opened after the state is saved and the activity is stopped. The screen
        // must still appear once start and resume run and the looper is idled.
        controller.pause().saveInstanceState(Bundle()).stop()
        controller.get().open(Nav("/agenda"))
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("screen /agenda"), texts(controller.get().findViewById(R.id.main_content)))
    }

    @Test
    fun eventLinkSelectsTheEventAndOpensItsScreen() {
        // The link's event must already be in the event store and have a schedule before the link
        // is opened.
        Product.getInstance().getAppComponent(AppData::class.java).getEventStore().replaceEvents(listOf(EventDTO("EVT1")))
        installSchedule("EVT1")
        assertEquals(listOf("screen /agenda"), screenFor("twitchconevents://event/EVT1/agenda?x=1"))
        assertEquals("EVT1", Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode)
    }

    @Test
    fun magicLinkSignsInToAnEventThatRequiresLogin() {
        Product.getInstance().getAppComponent(AppData::class.java).getEventStore()
            .replaceEvents(listOf(EventDTO("EVT2", extra = "{\"login_required\": true}")))
        installSchedule("EVT2")

        // The link carries the tokens: no login screen; the attendee is signed in with them.
        screenFor("twitchconevents://event/EVT2/magic-link?token=t1&refresh=r1")
        assertEquals(true, AttendeeApi.getInstance().isLoggedIn())
        assertEquals("EVT2", Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode)
    }

    @Test
    fun linkToUnknownEventFails() {
        // NOPE is not put into the event store here, so the error text is the only content
        // expected.
        assertEquals(listOf("Could not find event code specified in deeplink."), screenFor("twitchconevents://event/NOPE/agenda"))
    }

    @Test
    fun eventMatcherExtractsCodePathAndRepeatedKeys() {
        // Worked example: eventCode is EVT1; rawPath keeps "/sessions/2" plus the whole query;
        // repeated key a gives the list ["1","2"], while single key b gives the plain string "3".
        val result = EventURLMatcher().matchScheme(URI("twitchconevents://event/EVT1/sessions/2?a=1&a=2&b=3"))
        assertEquals(true, result.matched)
        assertEquals("EVT1", result.params["eventCode"])
        assertEquals("/sessions/2?a=1&a=2&b=3", result.params["rawPath"])
        assertEquals(listOf("1", "2"), result.params["a"])
        assertEquals("3", result.params["b"])
        // A link with the event code and no path still matches, and its query keys become params.
        val codeOnly = EventURLMatcher().matchScheme(URI("twitchconevents://event/EVT1?sid=1&id=2"))
        assertEquals(true, codeOnly.matched)
        assertEquals("EVT1", codeOnly.params["eventCode"])
        assertEquals("2", codeOnly.params["id"])
        // The legacy matcher takes a scheme-less path and also exposes query keys such as id.
        assertEquals("2", LegacyURLMatcher().matchScheme(URI("/agenda?grid=1&id=2")).params["id"])
    }
}
