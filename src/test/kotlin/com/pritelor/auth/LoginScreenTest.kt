/*
 * Drives the login screen in Robolectric by opening MainActivity on the "/login" path. The event's
 * API base URL points at a MockWebServer, so every sign-in and magic-link call lands on queued
 * responses. open() sets up the event and waits for the form; type, tap and texts then act on that
 * activity. Each test checks both the texts on screen and the requests the server recorded. A test
 * that expects a request enqueues its response before tapping, because the server answers in queue
 * order.
 */
package com.pritelor.auth

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.testing.settle
import com.pritelor.testing.shownTexts
import com.pritelor.testing.useEvent
import com.xomodigital.azimov.R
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
import org.robolectric.shadows.ShadowToast

/** The login screen from the app's start ("/login") against the event platform's sign-in on a MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and tearDown
     * shuts it down afterwards.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun open(settings: JSONObject = JSONObject()): MainActivity {
        // The base URL is put into the settings the caller passed, so callers can add their own
        // keys, such as the magic-link switch, and the server URL still sets this key.
        useEvent(settings.put("CONFIG_eb_api_base_url", server.url("/").toString()))
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse("/login"))
        // settle polls until the username field can be found, so no test types into a screen that
        // is not attached yet.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { login ->
            settle { login.findViewById<EditText>(R.id.login_username) != null }
        }
    }

    private fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Collects the texts shown anywhere under the window's decor view, which covers the form and
     * any message shown over it.
     */
    private fun MainActivity.texts() = shownTexts(window.decorView)

    @Test
    fun aWrongPasswordShowsTheRefusalAndKeepsTheAttendeeSignedOut() {
        // A 401 whose JSON message is the exact text the screen is expected to show.
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"message": "Wrong username or password"}"""))
        val login = open()
        login.type(R.id.login_username, "ada")
        login.type(R.id.login_password, "wrong")
        login.tap(R.id.login_button)
        // Waits for the sign-in call to come back; if the check below still fails, its message
        // lists every text on screen.
        settle { "Wrong username or password" in login.texts() }
        assertTrue(login.texts().toString(), "Wrong username or password" in login.texts())
        val request = server.takeRequest()
        assertEquals("/v1/events/EVT/login", request.path)
        // The request body is JSON with username and password fields, joined with a slash so one
        // assertion checks both.
        assertEquals("ada/wrong", JSONObject(request.body.readUtf8()).run { getString("username") + "/" + getString("password") })
        // A refused sign-in leaves the attendee signed out and the login activity open.
        assertFalse(AttendeeApi.getInstance().isLoggedIn())
        assertFalse(login.isFinishing)
    }

    @Test
    fun anEmptyFieldShowsItsValidationTextAndNothingIsSent() {
        // Validation runs before any call is made; the request count of 0 at the end proves
        // nothing reached the server.
        val login = open()
        login.tap(R.id.login_button)
        assertTrue(login.texts().toString(), "Please enter your username." in login.texts())
        // Once the username is filled, the password check is the next one reported.
        login.type(R.id.login_username, "ada")
        login.tap(R.id.login_button)
        assertTrue("Please enter your password." in login.texts())
        assertEquals(0, server.requestCount)
    }

    @Test
    fun withMagicLinkTheEmailIsSentAndTheSentTextShows() {
        // Two responses are queued: one for the first send and one for the resend through "email
        // not received".
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody("{}"))
        val login = open(JSONObject().put("CONFIG_login_magic_link_enabled", true))
        // With magic link enabled, the password label is not shown at all.
        assertFalse("Password" in login.texts())
        // An address with nothing after the at sign fails the email check before anything is sent.
        login.type(R.id.login_username, "ada@")
        login.tap(R.id.login_magic_link_button)
        assertTrue("Please enter a valid email." in login.texts())
        login.type(R.id.login_username, "ada@example.org")
        login.tap(R.id.login_magic_link_button)
        settle { "We sent a login link to your email." in login.texts() }
        // Besides the text on screen, a toast confirms the send.
        assertEquals("Email sent", ShadowToast.getTextOfLatestToast())
        val request = server.takeRequest()
        assertEquals("/v1/events/EVT/magic_link" to "ada@example.org", request.path to JSONObject(request.body.readUtf8()).getString("email"))
        // "email not received" sends it again
        login.tap(R.id.login_email_not_received)
        // Waits for both the second request and the changed toast, since either may arrive first.
        settle { server.requestCount == 2 && ShadowToast.getTextOfLatestToast() == "Email sent again" }
        assertEquals("Email sent again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePasswordFormLeavesTheEmailSentTextsBehind() {
        // Only one response is queued, because this test sends the link once.
        server.enqueue(MockResponse().setBody("{}"))
        val login = open(JSONObject().put("CONFIG_login_magic_link_enabled", true))
        login.type(R.id.login_username, "ada@example.org")
        login.tap(R.id.login_magic_link_button)
        settle { "We sent a login link to your email." in login.texts() }
        login.tap(R.id.login_switch_to_password)
        // Switching to the password form shows the password label and hides both email-sent texts;
        // presence is checked as one list of flags.
        assertEquals(listOf(true, false, false), listOf("Password", "We sent a login link to your email.", "Didn't receive the email?").map { it in login.texts() })
    }
}
