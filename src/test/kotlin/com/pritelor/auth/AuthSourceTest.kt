/*
 * Checks that an event's CONFIG_auth_source picks the AttendeeApi class. It also checks that a
 * proxy magic link signs the attendee in and stores the SSO credentials in Sync. openSignInLink
 * sets up event EVT with the MockWebServer as proxy, installs an empty schedule, clears the
 * current event and opens MainActivity with the link. settle then waits for the request and its
 * outcome.
 */
package com.pritelor.auth

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.multievent.data.EventDTO
import com.pritelor.okta.OktaAttendeeApi
import com.pritelor.proxy.auth.ProxyAttendeeApi
import com.pritelor.proxy.retrofit.ProxyApiServiceProvider
import com.pritelor.testing.settle
import com.pritelor.testing.useEvent
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.AttendeeApiWithUsernamePassword
import com.xomodigital.azimov.services.Sync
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AuthSourceTest {
    /**
     * Local HTTP server at the proxy base URL. Each test enqueues the one response its sign-in
     * request gets, and tearDown shuts it down.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /** Opens a sign-in link to the proxy-auth event EVT (its schedule already downloaded). */
    private fun openSignInLink(token: String) {
        val extra = JSONObject().put("login_required", true).put("CONFIG_auth_source", "proxy")
            .put("CONFIG_proxy_base_url", server.url("/proxy/").toString()).put("CONFIG_proxy_event_code", "EVT")
        val product = Product.getInstance()
        product.getAppComponent(AppData::class.java).getEventStore().replaceEvents(listOf(EventDTO("EVT", extra = extra.toString())))
        product.getAppComponent(AppInfoProvider::class.java).eventCode = "EVT"
        product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().install(File.createTempFile("schedule", ".sql"))
        // With no current event, the link itself has to select EVT.
        product.getAppComponent(AppInfoProvider::class.java).eventCode = null
        val link = Uri.parse("twitchconevents://event/EVT/magic-link?token=$token&refresh=r1")
        Robolectric.buildActivity(MainActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(link)).setup()
        // Waits until the proxy got a request and either sign-in succeeded or the current event
        // was cleared again.
        settle { server.requestCount > 0 && (AttendeeApi.getInstance().isLoggedIn() || Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode == null) }
    }

    @Test
    fun authSourcePicksTheAttendeeApiAndAProxySignInLinkGetsTheSsoCredentials() {
        // The proxy's reply wraps the SSO id, token and email in a data object.
        server.enqueue(MockResponse().setBody("""{"data": {"sso_id": "sso-1", "sso_token": "sso-tok", "email": "ada@example.org"}}"""))
        openSignInLink("t1")

        assertTrue(AttendeeApi.getInstance() is ProxyAttendeeApi)
        assertTrue(AttendeeApi.getInstance().isLoggedIn())
        val request = server.takeRequest()
        // The link's token goes as a Bearer header to the event's attendee path under the proxy
        // base URL.
        assertEquals("/proxy/v1/events/EVT/attendee" to "Bearer t1", request.path to request.getHeader("Authorization"))
        // Each reply field lands under its own Sync key.
        assertEquals(listOf("sso-1", "sso-tok", "ada@example.org"), listOf("external_user_id", "external_token", "external_user_profile_email").map { Sync.get(it, null) })
        assertTrue(ProxyApiServiceProvider().isAuthenticated())

        // Another event's auth source gives its own attendee API.
        useEvent(JSONObject().put("CONFIG_auth_source", "oauth"), "OAUTH")
        assertTrue(AttendeeApi.getInstance() is OktaAttendeeApi)
        useEvent(JSONObject().put("CONFIG_auth_source", "sso"), "OTHER")
        assertEquals(AttendeeApiWithUsernamePassword::class.java, AttendeeApi.getInstance().javaClass)
    }

    @Test
    fun aTokenTheProxyRefusesSignsNobodyInAndSigningOutForgetsTheSsoCredentials() {
        // A 401 with an error body: the proxy refuses the token.
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"error_code": "invalid_token", "msg": "unknown token"}"""))
        openSignInLink("bad")
        assertFalse(AttendeeApi.getInstance().isLoggedIn())
        // Nothing is stored from a refused sign-in.
        assertEquals(null, Sync.get("external_user_id", null))

        // Stores credentials directly so logout has something to clear.
        Sync.put("external_user_id", "sso-1")
        Sync.put("external_token", "sso-tok")
        useEvent(JSONObject().put("CONFIG_auth_source", "proxy"))
        AttendeeApi.getInstance().logout()
        assertEquals(listOf(null, null), listOf(Sync.get("external_user_id", null), Sync.get("external_token", null)))
    }
}
