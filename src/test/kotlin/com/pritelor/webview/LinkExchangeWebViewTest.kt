/*
 * Tests for WebView_Fragment opened by "/html" links, with a MockWebServer as the link exchange
 * service. A uuid link is exchanged at "/link_exchange/<uuid>" for a URL and headers, and the auth
 * placeholder in both is replaced with the stored Sync_token. A failed exchange shows Retry, a 404
 * falls back to the link's own url parameter, and a plain url link opens directly. start points
 * the event's settings at the server, launches the activity and returns its single fragment. await
 * then polls until the web view has loaded a URL.
 */
package com.pritelor.webview

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.multievent.data.EventDTO
import com.pritelor.webview.domain.model.LinkData
import com.pritelor.webview.domain.transform.LinkExchangeTransformer
import com.xomodigital.azimov.fragments.WebView_Fragment
import com.xomodigital.azimov.util.UrlAuthReplacer
import com.xomodigital.azimov.services.Sync
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LinkExchangeWebViewTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun linkOpensTheExchangedPageWithAuthFilledIn() {
        // The placeholder appears in both the URL and a header, so both replacements are checked.
        server.enqueue(MockResponse().setBody(
            """{"uuid":"abc","url":"https://example.org/p?t={:auth.eventbase.token:}",""" +
                """"headers":{"X-Token":"{:auth.eventbase.token:}"}}"""
        ))
        Sync.put("Sync_token", "tok")
        val fragment = start("/html?uuid=abc")

        // the exchange starts from the main thread: let it run before reading the request
        awaitLoadedUrl(fragment)
        // Waits at most 1 s; the !! fails the test when no request arrived.
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        // The uuid from the link is appended to the exchange path.
        assertEquals("/link_exchange/abc", request.requestUrl!!.encodedPath)
        assertEquals("https://example.org/p?t=tok", shadowOf(fragment.webView).lastLoadedUrl)
        assertEquals(mapOf("X-Token" to "tok"), shadowOf(fragment.webView).lastAdditionalHttpHeaders)
    }

    @Test
    fun failedExchangeShowsTheErrorStateAndRetryLoadsAgain() {
        // The first exchange gets 500 and the retried one gets the second, successful body.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"url":"https://example.org/ok"}"""))
        val fragment = start("/html?uuid=abc")

        // findButton counts only a shown button, so this waits until the error state is visible.
        await { fragment.requireView().findButton("Retry") != null }
        fragment.requireView().findButton("Retry")!!.performClick()
        awaitLoadedUrl(fragment)
        assertEquals("https://example.org/ok", shadowOf(fragment.webView).lastLoadedUrl)
    }

    @Test
    fun uuidUnknownToTheServiceOpensTheLinksOwnUrl() {
        server.enqueue(MockResponse().setResponseCode(404))
        val fragment = start("/html?uuid=gone&url=https%3A%2F%2Fexample.org%2Fdirect")

        awaitLoadedUrl(fragment)
        assertEquals("https://example.org/direct", shadowOf(fragment.webView).lastLoadedUrl)
    }

    @Test
    fun plainLinkOpensWithAuthFilledIn() {
        Sync.put("Sync_token", "tok")
        // The whole target URL is encoded, so its own query stays inside the url parameter.
        val fragment = start("/html?url=" + Uri.encode("https://example.org/p?t={:auth.eventbase.token:}"))

        awaitLoadedUrl(fragment)
        assertEquals("https://example.org/p?t=tok", shadowOf(fragment.webView).lastLoadedUrl)
    }

    @Test
    fun onlyAgendasyncOneAsksForAnAgendaSync() {
        val transformer = LinkExchangeTransformer(ApplicationProvider.getApplicationContext(), UrlAuthReplacer())
        fun asksSync(url: String) = transformer.transform(LinkData("u", url, emptyMap(), false)).agendaSync

        // Only the exact value 1 asks for a sync. The value "true", a URL without the key, and an
        // unparseable string with "1x" do not.
        assertEquals(listOf(true, false, false, false), listOf(
            asksSync("https://example.org/?agendasync=1"),
            asksSync("https://example.org/?agendasync=true"),
            asksSync("https://example.org/"),
            asksSync("not a url ?agendasync=1x"),
        ))
    }

    private fun start(link: String): WebView_Fragment {
        // Points the link exchange setting at this test's server before the activity reads it.
        useSettings("CONFIG_link_exchange_service_base_url" to server.url("/").toString())
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse(link))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idling lets the fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // single() throws unless exactly one fragment is present.
        return activity.supportFragmentManager.fragments.single() as WebView_Fragment
    }

    private fun awaitLoadedUrl(fragment: WebView_Fragment) = await { shadowOf(fragment.webView).lastLoadedUrl != null }

    /** The shown button labelled [text], if any. */
    private fun View.findButton(text: String): Button? {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // Hidden buttons are skipped, and the result is null when zero or more than one shown
        // button matches.
        return found.filterIsInstance<Button>().singleOrNull { it.isShown }
    }

    companion object {
        /** Makes the current event's extra settings hold [settings]. */
        fun useSettings(vararg settings: Pair<String, String>) {
            val product = Product.getInstance()
            // The event list is replaced by one event "test", which is then made current, so
            // earlier tests' events do not remain.
            product.getAppComponent(AppData::class.java).getEventStore()
                .replaceEvents(listOf(EventDTO("test", extra = JSONObject(settings.toMap()).toString())))
            product.getAppComponent(AppInfoProvider::class.java).eventCode = "test"
        }

        /** Runs the main looper until [condition] holds (work on other threads included). */
        fun await(condition: () -> Boolean) {
            // Up to 1000 rounds of idling plus 20 ms of sleep, about 20 s in all, letting work on
            // other threads proceed.
            repeat(1000) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                Thread.sleep(20)
            }
            // Unlike the polling helpers that return quietly, a timeout here fails the test
            // directly.
            throw AssertionError("condition not met")
        }
    }
}
