/*
 * Opens the contact-request form through MainActivity's "/contact_request" path, with an original
 * serial and a category in the query, and checks sending, refusal and leaving. start() marks the
 * device online and points the contact-request service at a MockWebServer. It then idles the main
 * looper so the form is laid out before a test looks up its views. await and useSettings come from
 * another test's companion object.
 */
package com.pritelor.contactme

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.webview.LinkExchangeWebViewTest.Companion.await
import com.pritelor.webview.LinkExchangeWebViewTest.Companion.useSettings
import com.xomodigital.azimov.fragments.DetailsView_Fragment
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ContactMeFormTest {

    /**
     * A new server per test, shut down in tearDown after each one.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun longEnoughMessageIsSentAndRemembered() {
        server.enqueue(MockResponse().setResponseCode(201))
        val activity = start()
        val submit = activity.findViewById<Button>(R.id.submit_button)
        val text = activity.findViewById<EditText>(R.id.text_box)

        // Submit stays disabled until the message is long enough: "11 letters." has 11 characters
        // and keeps it off, while "Please call me" has 14 and turns it on.
        assertFalse(submit.isEnabled)
        text.setText("11 letters.")
        assertFalse(submit.isEnabled)
        text.setText("Please call me")
        assertTrue(submit.isEnabled)

        submit.performClick()
        // The send happens off the test thread, so this waits for the server to see it before
        // taking the request with a timeout.
        await { server.requestCount > 0 }
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("POST /contact_request", "${request.method} ${request.path}")
        val body = JSONObject(request.body.readUtf8())
        // The body carries original_serial and category from the form's path query plus the typed
        // message.
        assertEquals(
            listOf("42", "session", "Please call me"),
            listOf(body.getString("original_serial"), body.getString("category"), body.getString("message"))
        )
        await { activity.isFinishing }
        // After a successful send, the activity finishes and the request is remembered in a synced
        // preference set as category followed by serial ("session42"). The details fragment's
        // reload flag is also set.
        assertTrue(PreferenceHelper().syncPreference.getSet("contactRequests", null)!!.contains("session42"))
        assertTrue(DetailsView_Fragment.sReloadFlag)
    }

    @Test
    fun refusedRequestShowsTheErrorAndKeepsTheDraft() {
        // A server error makes the send fail.
        server.enqueue(MockResponse().setResponseCode(500))
        val activity = start()
        activity.findViewById<EditText>(R.id.text_box).setText("Please call me")
        activity.findViewById<Button>(R.id.submit_button).performClick()

        // The error dialog appears asynchronously, so this waits for it before reading its title.
        await { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Request not sent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // A failed send keeps the form open with the typed text intact.
        assertFalse(activity.isFinishing)
        assertEquals("Please call me", activity.findViewById<EditText>(R.id.text_box).text.toString())
    }

    @Test
    fun leavingAsksBeforeDiscardingTheDraft() {
        val activity = start()
        // Back is pressed without any text typed, and the discard question is still asked.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Discard your message?", shadowOf(dialog).title)
        assertFalse(activity.isFinishing)
        // Confirming the dialog's positive button is what finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    private fun start(): AppCompatActivity {
        // Connectivity and the service URL are set before the activity is built, so the form sees
        // them from the start.
        online()
        useSettings("CONFIG_contact_request_service_base_url" to server.url("/").toString())
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setData(Uri.parse("/contact_request?original_serial=42&category=session"))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The device is online (Robolectric's default network reports no capabilities). */
    private fun online() {
        // The capabilities are attached to the manager's active network, so queries about that
        // network report internet access.
        val manager = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }
}
