/*
 * Tests the session registration action on the detail page against a proxy backend faked with a
 * Dispatcher. backend answers every GET with S-1 registered, a POST with registered, and any other
 * method with not_registered. It logs each request as its method, path and SSO id. The tests cover
 * unregistering, a retry after a failed fetch, the confirmation asked for an overlapping session,
 * the sign-in prompt for a signed-out attendee, and which statuses make the action active.
 * DetailsFixture sets up the server and the sign-in state, and tap climbs from a label to its
 * clickable ancestor.
 */
package com.pritelor.registration

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.pritelor.actions.api.ActionTarget
import com.pritelor.detail.DetailsFixture
import com.pritelor.detail.DetailsFixture.await
import com.pritelor.detail.DetailsFixture.open
import com.pritelor.detail.DetailsFixture.withText
import com.pritelor.registration.action.RegistrationActionActivePredicate
import com.pritelor.registration.action.data.RegistrationActionModel
import com.pritelor.registration.api.Registration
import com.pritelor.registration.api.RegistrationStatus
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private val server = MockWebServer()
    /**
     * The dispatcher writes from the server's thread while the test reads, so a thread-safe list
     * is used.
     */
    private val requests = CopyOnWriteArrayList<String>()

    /** The proxy backend: S-1 is registered; registering and leaving answer the new status. */
    private fun backend() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Entries read, for example, "DELETE /v1/events/tc/registrations/S-1 u1".
                requests += "${request.method} ${request.path} ${request.getHeader("X-EB-sso-id")}"
                // The last path segment is taken as the session id; a POST to …/S-2 answers S-2.
                val session = request.path!!.substringAfterLast('/')
                val status = when (request.method) {
                    "GET" -> return body("""{"session_id":"S-1","status":"registered"}""")
                    "POST" -> "registered"
                    else -> "not_registered"
                }
                return body("""{"session_id":"$session","status":"$status"}""")
            }
        }
    }

    /**
     * Wraps one registration item as data.registrations, a list holding that one item.
     */
    private fun body(item: String) = MockResponse().setBody("""{"data":{"registrations":[$item]}}""")

    @After
    fun tearDown() = server.shutdown()

    /** Taps the action labelled [label] on the page. */
    private fun View.tap(label: String) {
        var view: View = withText(label).single()
        // Climbs from the label to the first ancestor that has a click listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    @Test
    fun sessionPageShowsTheRegistrationAndUnregisters() {
        backend()
        DetailsFixture.setUp(server, signedIn = true)
        val root = open("/event?serial=1").requireView()

        await { root.withText("Registered").isNotEmpty() }
        root.tap("Registered")
        await { root.withText("Register").isNotEmpty() }
        // u1 is the SSO id of the signed-in account that the fixture sets up.
        assertTrue(requests.contains("DELETE /v1/events/tc/registrations/S-1 u1"))
    }

    @Test
    fun aFailedFetchIsTriedAgainOnTheNextRead() {
        backend()
        // The original dispatcher is kept so that every request except the first failure is
        // answered by it.
        val registered = server.dispatcher
        val failed = AtomicBoolean()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if ("registrations" in request.path!! && failed.compareAndSet(false, true)) MockResponse().setResponseCode(500) else registered.dispatch(request)
        }
        DetailsFixture.setUp(server, signedIn = true)
        val first = open("/event?serial=1").requireView()
        // After the failed fetch the page shows "Register", since no status is known.
        await { first.withText("Register").isNotEmpty() }

        val second = open("/event?serial=1").requireView()
        // Opening the page again fetches again and now shows the registered status.
        await { second.withText("Registered").isNotEmpty() }
    }

    @Test
    fun overlappingSessionAsksToConfirmBeforeRegistering() {
        backend()
        DetailsFixture.setUp(server, signedIn = true)
        // Session 1, which the backend reports as registered, is opened before session 2.
        open("/event?serial=1")
        val root = open("/event?serial=2").requireView()
        await { requests.any { it.startsWith("GET") } && root.withText("Register").isNotEmpty() }

        root.tap("Register")
        // Either dialog class satisfies the wait, but the cast below accepts only the AppCompat
        // one.
        await { ShadowDialog.getLatestDialog() is AlertDialog || ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Nothing is posted until the dialog is confirmed.
        assertTrue(requests.none { it.startsWith("POST") })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { root.withText("Registered").isNotEmpty() }
        // The POST after confirming carries session S-2 and the signed-in id.
        assertTrue(requests.contains("POST /v1/events/tc/registrations/S-2 u1"))
    }

    @Test
    fun signedOutAttendeeIsAskedToSignInAndNothingIsSent() {
        backend()
        DetailsFixture.setUp(server, signedIn = false)
        val root = open("/event?serial=1").requireView()
        await { root.withText("Register").isNotEmpty() }

        root.tap("Register")
        await { ShadowDialog.getLatestDialog() != null }
        // Only that a dialog is showing is checked, not what it says.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(requests.none { it.startsWith("POST") || it.startsWith("DELETE") })
    }

    @Test
    fun actionIsActiveOnlyForTheAcceptedStatuses() {
        // Every RegistrationStatus is run through the predicate, in declaration order.
        val active = RegistrationStatus.entries.filter {
            RegistrationActionActivePredicate.isActive(RegistrationActionModel(ActionTarget("event", "1"), Registration("S-1", it)))
        }
        // Exactly these three statuses are active, listed in declaration order.
        assertEquals(listOf(RegistrationStatus.Registered, RegistrationStatus.WaitListed, RegistrationStatus.Mandatory), active)
    }
}
