package com.pritelor.push

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.push.urbanairship.UrbanAirshipPushMessageFragment
import com.pritelor.webview.LinkExchangeWebViewTest.Companion.await
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.messagecenter.ui.widget.MessageWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UrbanAirshipPushMessageTest {

    private val inbox = MessageCenter.shared().inbox

    @Test
    fun messageIsFetchedShownAndMarkedRead() {
        val message = Message("m-shown", "Doors open at 9", Date(), "https://example.org/m-shown")
        inbox.cloudMessages.add(message)
        val fragment = start("/push_message?serial=m-shown")

        await { shadowOf(fragment.browser()).lastLoadedUrl != null }
        assertEquals("https://example.org/m-shown", shadowOf(fragment.browser()).lastLoadedUrl)
        await { message.isRead }
        assertEquals("Doors open at 9", fragment.requireActivity().title)
        assertTrue(fragment.emptyView().visibility == View.GONE)
    }

    @Test
    fun missingMessageShowsTheErrorView() {
        val fragment = start("/push_message?serial=m-missing")

        await { fragment.emptyView().isShown }
        assertEquals(View.GONE, fragment.browser().visibility)
        assertNull(shadowOf(fragment.browser()).lastLoadedUrl)
    }

    // The screen is the message's web view with the error view over it.
    private fun UrbanAirshipPushMessageFragment.browser() = (requireView() as ViewGroup).getChildAt(0) as MessageWebView
    private fun UrbanAirshipPushMessageFragment.emptyView() = (requireView() as ViewGroup).getChildAt(1)

    private fun start(link: String): UrbanAirshipPushMessageFragment {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse(link))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.single() as UrbanAirshipPushMessageFragment
    }
}
