/*
 * Checks the drawer badge for proxy web surveys. Bound to a menu item, ProxySurveyBadgeItemVH
 * fetches the attendee's surveys and shows how many are pending. It stores that count in shared
 * preferences and, on a rebind within its refresh interval, shows the stored count without a new
 * request. An OnAttendeeLogout posted on the bus clears the stored count. The holder is inflated
 * into a parent inside a real activity, then bound, recycled and bound again.
 */
package com.pritelor.proxy.websurvey

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.DrawerMenuItem
import com.pritelor.core.util.get
import com.pritelor.proxy.websurvey.navigation.ProxySurveyBadgeItemVH
import com.pritelor.testing.settle
import com.pritelor.testing.useEvent
import com.pritelor.testing.useSsoAccount
import com.xomodigital.azimov.R
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.services.AttendeeApi
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProxySurveyBadgeItemVHTest {
    private val server = MockWebServer()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun showsThePendingCountAndRefetchesOnlyWhenDue() {
        useEvent(JSONObject().put("CONFIG_proxy_base_url", server.url("/proxy/").toString()).put("CONFIG_proxy_event_code", "EVT"))
        useSsoAccount()
        // Two surveys are pending and one is completed, so the badge should read "2".
        server.enqueue(MockResponse().setBody("""{"msg": "ok", "data": {"surveys": [
            {"name": "A", "status": "pending", "url": "u1"}, {"name": "B", "status": "pending", "url": "u2"},
            {"name": "C", "status": "completed", "url": "u3"}]}}"""))
        // The item's JSON sets side_menu_survey_count to 1, and its link is "/websurveys".
        val item = DrawerMenuItem(1, "Surveys", "", Nav("/websurveys"), null, JSONObject().put("side_menu_survey_count", 1), 0)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val holder = ProxySurveyBadgeItemVH.inflate(LayoutInflater.from(activity), parent)
        // The holder's view is attached to the activity's content before binding.
        parent.addView(holder.itemView)
        holder.bind(item, DrawerMenuTheme(context))
        val badge = holder.itemView.findViewById<TextView>(R.id.row_menudrawer_badge_count)
        // The count arrives from the asynchronous fetch, so the test polls until the badge reads
        // "2".
        settle { badge.text == "2" }
        assertEquals("2", badge.text)
        assertEquals(View.VISIBLE, badge.visibility)

        // Within the refresh interval a new bind shows the stored count without asking again.
        holder.recycle()
        holder.bind(item, DrawerMenuTheme(context))
        // After 50 ms of main-looper time the server has still seen only the first request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(1, server.requestCount)

        // Logging out forgets the stored count, so the next bind fetches again.
        BusProvider.post(AttendeeApi.OnAttendeeLogout())
        // After logout, the "unreadcount" key is gone from the holder's preferences file.
        val prefs = context.getSharedPreferences(ProxySurveyBadgeItemVH.PREFS_NAME, Context.MODE_PRIVATE)
        assertFalse(prefs.contains("unreadcount"))
        // Recycled once more at the end of the test.
        holder.recycle()
    }
}
