/*
 * Tests for the "/websurveys" screen, with a MockWebServer standing as the event proxy. The setup
 * order matters: useProxy sets the event's proxy settings and the SSO account, and a response is
 * enqueued. Only then does open fake an internet-capable network and launch the activity, since
 * loading can start at launch. settle polls only shown texts, so text from hidden states cannot
 * satisfy it.
 */
package com.pritelor.websurveys

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.core.util.get
import com.pritelor.testing.settle
import com.pritelor.testing.shownTexts
import com.pritelor.testing.useEvent
import com.pritelor.testing.useSsoAccount
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.services.AttendeeApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class WebSurveysScreenTest {
    /**
     * Enqueued responses are served in order, one per request.
     */
    private val server = MockWebServer()

    /**
     * The two pending entries differ in the case of their status, and one has a null subtitle. The
     * test expects both names shown and the completed entry's name not shown.
     */
    private val surveysJson = """{"msg": "ok", "data": {"surveys": [
        {"name": "Keynote", "status": "pending", "subtitle": null, "url": "https://s.example/1"},
        {"name": "Workshop", "status": "PENDING", "url": "https://s.example/2"},
        {"name": "Onboarding", "status": "completed", "subtitle": "done", "url": "https://s.example/3"}]}}"""

    private fun useProxy(loggedIn: Boolean) {
        // The base "/proxy" plus event code EVT leads to the request path
        // "/proxy/v1/events/EVT/surveys" checked below.
        useEvent(JSONObject().put("CONFIG_proxy_base_url", server.url("/proxy").toString()).put("CONFIG_proxy_event_code", "EVT"))
        // When loggedIn is false, the SSO id and token are stored but no session token is.
        useSsoAccount(signedIn = loggedIn)
    }

    private fun online() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The capabilities carry only INTERNET and are attached to the current active network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun open(): View {
        online()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setData(Uri.parse("/websurveys"))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().window.decorView
    }

    /**
     * settle returns quietly when its rounds run out, so the assertions after each call are what
     * fail.
     */
    private fun settle(root: View, text: String) = settle { texts(root).contains(text) }

    private fun texts(view: View) = shownTexts(view)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun showsPendingAndCompletedSurveysOfTheSignedInAttendee() {
        useProxy(loggedIn = true)
        server.enqueue(MockResponse().setBody(surveysJson))

        val root = open()
        settle(root, "Workshop")

        val shown = texts(root)
        assertTrue(shown.containsAll(listOf("Pending", "Completed", "Keynote", "Workshop")))
        assertFalse(shown.contains("Onboarding"))
        // The first recorded request: its path and its SSO header come from the settings and
        // account set above.
        val request = server.takeRequest()
        assertEquals("/proxy/v1/events/EVT/surveys", request.path)
        assertEquals("sso-token", request.getHeader("X-EB-sso-token"))
    }

    @Test
    fun loggedOutShowsLoginAndLoggingInLoads() {
        useProxy(loggedIn = false)
        server.enqueue(MockResponse().setBody("""{"msg": "ok", "data": {"surveys": []}}"""))

        val root = open()
        settle(root, "Log in")
        assertTrue(texts(root).contains("Log in to see your surveys"))
        // While logged out, the screen must not call the proxy.
        assertEquals(0, server.requestCount)

        // Signing in is expected to trigger the load, and the enqueued empty survey list yields
        // the empty state.
        AttendeeApi.getInstance().onLoggedIn("session")
        settle(root, "No pending surveys")
        assertTrue(texts(root).contains("No pending surveys"))
    }

    @Test
    fun offlineOrFailingShowsTheErrorState() {
        useProxy(loggedIn = true)
        // A 500 response is expected to give the error state.
        server.enqueue(MockResponse().setResponseCode(500))

        val root = open()
        settle(root, "Try again")
        assertTrue(texts(root).contains("Surveys could not be loaded"))

        val connectivity = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network is taken away and a login event is posted. The screen should show the error
        // state again without a new request, so the count stays at 1.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        BusProvider.post(AttendeeApi.OnAttendeeLogin())
        settle(root, "Try again")
        assertEquals(1, server.requestCount)
    }
}
