/*
 * Tests of the interest action on a signed-in session page against a MockWebServer. backend
 * installs a dispatcher before DetailsFixture.setUp runs. The dispatcher records and answers every
 * "/interests/" request with a chosen status code and gives all other paths an empty registrations
 * body. Each test opens a session, finds the tappable view behind the action label with tapTarget
 * and waits for the label to change. It then checks the recorded request and whether
 * FavoriteManager now marks the session as a favorite.
 */
package com.pritelor.interests

import android.view.View
import com.pritelor.actions.api.ActionTarget
import com.pritelor.core.favorite.FavoriteManager
import com.pritelor.detail.DetailsFixture
import com.pritelor.detail.DetailsFixture.await
import com.pritelor.detail.DetailsFixture.open
import com.pritelor.detail.DetailsFixture.withText
import com.pritelor.interests.action.data.InterestActionModel
import com.pritelor.interests.feature.data.Interest
import com.pritelor.interests.feature.data.InterestStatus
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class InterestsTest {

    private val server = MockWebServer()

    /**
     * A thread-safe list, because the dispatcher adds requests on the server's threads while the
     * test reads them.
     */
    private val posts = CopyOnWriteArrayList<RecordedRequest>()

    /** The interests service answers [code]; the proxy has no registrations. */
    private fun backend(code: Int) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Any path outside the interests service is answered and not recorded, so posts
                // holds interest calls only.
                if (!request.path!!.startsWith("/interests/")) return MockResponse().setBody("""{"data":{"registrations":[]}}""")
                posts += request
                return MockResponse().setResponseCode(code)
            }
        }
    }

    @After
    fun tearDown() = server.shutdown()

    /** The view that handles taps on the action labelled [label], null when none does. */
    private fun View.tapTarget(label: String): View? {
        // single() throws unless exactly one view shows the label; the loop then climbs to the
        // first ancestor with a click listener, or ends at null.
        var view: View? = withText(label).single()
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view
    }

    @Test
    fun interestActionMarksTheSessionInterested() {
        backend(200)
        DetailsFixture.setUp(server, signedIn = true)
        val root = open("/event?serial=1").requireView()
        await { root.withText("I'm interested").isNotEmpty() }

        root.tapTarget("I'm interested")!!.performClick()
        await { root.withText("Interested").isNotEmpty() }
        // single() also proves that the tap sent exactly one request.
        val request = posts.single()
        // S-1 is the interest id the test data gives session serial 1.
        assertEquals("POST /interests/S-1", "${request.method} ${request.path}")
        assertEquals("""{"status":"interested"}""", request.body.readUtf8())
        assertEquals("Bearer tok", request.getHeader("Authorization"))
        // A successful request also stores the session as a favorite.
        assertTrue(FavoriteManager().isFavorite("event", 1))
    }

    @Test
    fun refusedRequestLeavesTheInterestAsItWas() {
        backend(500)
        DetailsFixture.setUp(server, signedIn = true)
        val root = open("/event?serial=1").requireView()
        await { root.withText("I'm interested").isNotEmpty() }

        root.tapTarget("I'm interested")!!.performClick()
        // Waiting for the request before the label ensures the check sees the state after the 500
        // response, not the label from before the tap.
        await { posts.isNotEmpty() }
        await { root.withText("I'm interested").isNotEmpty() }
        assertFalse(FavoriteManager().isFavorite("event", 1))
    }

    @Test
    fun lockedInterestIsActiveAndCannotBeChanged() {
        backend(200)
        DetailsFixture.setUp(server, signedIn = true)
        val root = open("/event?serial=3").requireView()
        await { root.withText("Interested").isNotEmpty() }
        // No view from the label upward has a click listener, so a locked interest offers nothing
        // to tap.
        assertEquals(null, root.tapTarget("Interested"))

        // The predicate is checked over every InterestStatus; only Interested and Locked count as
        // active, listed in enum order.
        val active = InterestStatus.entries.filter {
            InterestActionActivePredicate.isActive(InterestActionModel(ActionTarget("event", "1"), Interest(1, "S-1", it)))
        }
        assertEquals(listOf(InterestStatus.Interested, InterestStatus.Locked), active)
    }
}
