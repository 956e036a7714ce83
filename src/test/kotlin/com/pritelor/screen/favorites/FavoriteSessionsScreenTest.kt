/*
 * Tests for the favorite sessions screen, reached by the "/sessions_favorite" link, against a
 * MockWebServer. open installs the schedule test data with the proxy and interests base URLs both
 * pointing at that server. It empties the user's EventFavorites, runs the test's prepare step on
 * the event database, stores a sync token and launches the activity. The tests then poll the
 * window's texts for the listed favorites, the banner gallery's rotation, removal through the
 * favorite control, and the empty page.
 */
package com.pritelor.screen.favorites

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.core.favorite.FavoriteManager
import com.pritelor.detail.DetailsFixture.await
import com.pritelor.detail.DetailsFixture.texts
import com.pritelor.detail.DetailsFixture.withText
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.xomodigital.azimov.R
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.services.Sync
import com.xomodigital.azimov.view.AdGallery
import net.zetetic.database.sqlcipher.SQLiteDatabase
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class FavoriteSessionsScreenTest {

    /**
     * A fresh server per test instance, shut down after every test.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Opens "/sessions_favorite" on the schedule tests' event, signed in, with the interests
     * service answering, after [prepare] ran on the event and user databases.
     */
    private fun open(prepare: (event: SQLiteDatabase) -> Unit): View {
        // Requests whose path starts with /interests/ get an empty 200 response. Every other
        // request gets a registrations body with an empty list.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/interests/")) MockResponse()
                else MockResponse().setBody("""{"data":{"registrations":[]}}""")
        }
        // One base URL serves both the proxy and the interests settings, so the dispatcher above
        // answers both.
        val url = server.url("/").toString()
        // install takes the settings as a JSON string and returns the event database that prepare
        // receives.
        val event = ScheduleTestData.install(JSONObject(mapOf(
            "CONFIG_proxy_base_url" to url, "CONFIG_proxy_event_code" to "event", "CONFIG_interests_base_url" to url
        )).toString())
        // Cleared before prepare, so only the rows prepare inserts are favorites.
        UserData.getInstance().getdb().execSQL("DELETE FROM EventFavorites")
        prepare(event)
        Sync.put("Sync_token", "tok")
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setData(Uri.parse("/sessions_favorite"))
        // The decor view is returned so text and view searches cover the whole window.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().window.decorView
    }

    /**
     * Depth-first search for the first AdGallery, or null when the tree has none.
     */
    private fun View.gallery(): AdGallery? = when (this) {
        is AdGallery -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).gallery() }
        else -> null
    }

    @Test
    fun favoritesUnderRotatingBannersAndTheFavoriteControlRemovesOne() {
        val root = open {
            // Rows 1 and 3 are active and row 2 has active 0. The test expects two sessions listed
            // and Speedrun Showcase absent.
            UserData.getInstance().getdb().execSQL("INSERT INTO EventFavorites (serial, pid, active) VALUES (1, 'event', 1), (3, 'event', 1), (2, 'event', 0)")
        }
        await { root.texts().containsAll(listOf("Opening Keynote", "Streaming Basics")) }
        assertFalse(root.texts().contains("Speedrun Showcase"))

        // The banners in their sort order, the next one after the configured 5 seconds.
        val gallery = root.gallery()!!
        // The first child is the banner shown first. Idling the main looper for 5 s is expected to
        // rotate the next banner into that place.
        assertEquals("Beam banner", gallery.getChildAt(0).contentDescription)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("Acme banner", gallery.getChildAt(0).contentDescription)

        // The keynote's favorite control takes it off the favorites, here and everywhere.
        var control: View? = root.withText("Interested").first()
        // The "Interested" text may not carry the click listener itself, so this climbs parents to
        // the nearest view that has one. The !! below fails the test if no ancestor does.
        while (control != null && !control.hasOnClickListeners()) control = control.parent as? View
        control!!.performClick()
        await { !root.texts().contains("Opening Keynote") }
        assertTrue(root.texts().contains("Streaming Basics"))
        // Checks the stored state for pid "event" and serial 1, the same values the inserted row
        // used.
        assertFalse(FavoriteManager().isFavorite("event", 1))
    }

    @Test
    fun withoutBannersOrFavoritesTheEmptyPageShowsAlone() {
        // With every advertising link deleted and no favorites inserted, the screen has neither
        // banners nor list entries.
        val root = open { event -> event.execSQL("DELETE FROM advertising_links") }
        await { root.texts().contains("No favorites yet") }
        assertEquals(null, root.gallery())
        // The banner container must be GONE, not just empty.
        assertEquals(View.GONE, root.findViewById<View>(R.id.banner_ad).visibility)
    }
}
