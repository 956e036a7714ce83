/*
 * Opens the push message screen through MainActivity with a "/push_message?serial=…" link, with
 * Airship's inbox API pointed at a mock server. When the message is found, the inbox is fetched
 * once and the message body URL is loaded into the MessageWebView. The message is then marked
 * read, the activity title is set, the error view stays hidden, and analytics records
 * rich_push_tapped.v1 with was_read false. A missing message or a failed inbox fetch shows the
 * error view instead. Before each launch, start writes the device URL and calls init on the push
 * component again.
 */
package com.pritelor.push

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.push.urbanairship.UrbanAirshipPushMessageFragment
import com.pritelor.webview.LinkExchangeWebViewTest.Companion.await
import com.pritelor.webview.LinkExchangeWebViewTest.Companion.useSettings
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.messagecenter.ui.widget.MessageWebView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UrbanAirshipPushMessageTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun messageIsFetchedOnceShownAndMarkedRead() {
        // One unread message whose id matches the serial in the link below.
        server.enqueue(MockResponse().setBody(
            """{"messages":[{"message_id":"m-shown","title":"Doors open at 9","message_sent":"2026-05-01T08:00:00Z",""" +
                """"message_body_url":"https://example.org/m-shown","unread":true}]}"""
        ))
        val fragment = start("/push_message?serial=m-shown")

        await { shadowOf(fragment.browser()).lastLoadedUrl != null }
        assertEquals("https://example.org/m-shown", shadowOf(fragment.browser()).lastLoadedUrl)
        // takeRequest waits up to 10 seconds; if no request arrives it returns null, and !! fails
        // the test.
        assertEquals("/api/user/inbox-user/messages/", server.takeRequest(10, TimeUnit.SECONDS)!!.path)
        await { MessageCenter.shared().inbox.getMessage("m-shown")!!.isRead }
        assertEquals("Doors open at 9", fragment.requireActivity().title)
        assertEquals(View.GONE, fragment.emptyView().visibility)
        // Only one request overall, so the inbox was fetched a single time.
        assertEquals(1, server.requestCount)
        val calls = Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsManager.service.calls
        await { calls.any { it.name == "rich_push_tapped.v1" } }
        // The reply marks the message unread, and the event reports was_read false even though the
        // inbox has marked it read above.
        assertEquals(false, calls.last { it.name == "rich_push_tapped.v1" }.properties["was_read"])
    }

    @Test
    fun missingMessageShowsTheErrorView() {
        // The inbox is empty, so the serial in the link is not found.
        server.enqueue(MockResponse().setBody("""{"messages":[]}"""))
        val fragment = start("/push_message?serial=m-missing")

        await { fragment.emptyView().isShown }
        assertEquals(View.GONE, fragment.browser().visibility)
        // Nothing is ever loaded into the web view.
        assertNull(shadowOf(fragment.browser()).lastLoadedUrl)

        // The inbox can't be fetched (the server fails): the error view as well.
        server.enqueue(MockResponse().setResponseCode(500))
        val offline = start("/push_message?serial=m-offline")
        await { offline.emptyView().isShown }
    }

    // The screen is the message's web view with the error view over it.
    private fun UrbanAirshipPushMessageFragment.browser() = (requireView() as ViewGroup).getChildAt(0) as MessageWebView
    private fun UrbanAirshipPushMessageFragment.emptyView() = (requireView() as ViewGroup).getChildAt(1)

    private fun start(link: String): UrbanAirshipPushMessageFragment {
        // Airship takes off again, now with this test's device API.
        useSettings("CONFIG_airship_device_url" to server.url("/").toString())
        // init runs after the settings change, so it uses this test's server URL.
        Product.getInstance().getAppComponent(PushAppComponent::class.java).init()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse(link))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idling lets the fragment transaction finish; single() fails unless exactly one fragment
        // is present.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.single() as UrbanAirshipPushMessageFragment
    }
}
