/*
 * Test fixture for details pages and their actions: an event "tc" whose settings point the proxy
 * and interests services at a MockWebServer, its event data (resources detail/event.sql: three
 * sessions, two overlapping, a venue, and their details display), a clean user database, and the
 * app started with a link.
 */
package com.pritelor.detail

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.multievent.data.EventDTO
import com.pritelor.registration.feature.data.local.RegistrationTable
import com.xomodigital.azimov.fragments.DetailsView_Fragment
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.services.Sync
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

object DetailsFixture {

    fun setUp(server: MockWebServer, signedIn: Boolean) {
        val product = Product.getInstance()
        val url = server.url("/").toString()
        product.getAppComponent(AppData::class.java).getEventStore().replaceEvents(listOf(EventDTO("tc", extra = JSONObject(mapOf(
            "CONFIG_proxy_base_url" to url, "CONFIG_proxy_event_code" to "tc", "CONFIG_interests_base_url" to url
        )).toString())))
        product.getAppComponent(AppInfoProvider::class.java).eventCode = "tc"
        val sql = File(javaClass.getResource("/detail/event.sql")!!.toURI())
        product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().install(sql)
        UserData.getInstance().getdb().execSQL("DELETE FROM EventFavorites")
        UserData.getInstance().createTable(RegistrationTable)
        UserData.getInstance().getdb().execSQL("DELETE FROM Registrations")
        if (signedIn) {
            Sync.put("Sync_token", "tok")
            Sync.put("external_user_id", "u1")
            Sync.put("external_token", "sso")
        }
    }

    /** Starts the app with [link] and answers the details page it shows. */
    fun open(link: String): DetailsView_Fragment {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(Uri.parse(link))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val pages = { activity.supportFragmentManager.fragments.filterIsInstance<DetailsView_Fragment>() }
        await { pages().isNotEmpty() }
        return pages().single()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [condition] holds (work on other threads included). */
    fun await(condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }

    /** The shown views whose text is [text]. */
    fun View.withText(text: String): List<View> {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.filter { it.isShown && (it as? android.widget.TextView)?.text?.toString() == text }
    }

    /** The texts of the shown text views under this view, in order. */
    fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is android.widget.TextView -> listOf(text.toString())
        this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
