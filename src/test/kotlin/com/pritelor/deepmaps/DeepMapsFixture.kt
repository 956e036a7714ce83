/*
 * Test fixture for the deep maps: an event "tc" with the given settings, its event data
 * (resources deepmaps/event.sql, a convention centre on two levels, whose map server answers from
 * deepmaps/convention.json), an online device, background work run in line, and the app started
 * with a link.
 */
package com.pritelor.deepmaps

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.multievent.data.EventDTO
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.util.DateUtil
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.Date

object DeepMapsFixture {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun setUp(settings: Map<String, Any> = emptyMap()) {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The user database outlives one test: start without favorites and tracking records.
        listOf("VenueFavorites", "IndexFavorites", "FootFallTracking").forEach { UserData.getInstance().getdb().execSQL("DELETE FROM $it") }
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, online)
        val product = Product.getInstance()
        product.getAppComponent(AppData::class.java).getEventStore()
            .replaceEvents(listOf(EventDTO("tc", extra = JSONObject(settings).toString())))
        product.getAppComponent(AppInfoProvider::class.java).eventCode = "tc"
        val sql = File(javaClass.getResource("/deepmaps/event.sql")!!.toURI())
        val data = File.createTempFile("event", ".sql").apply { writeText(sql.readText().replace("{dir}", sql.parentFile.path)) }
        product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().install(data)
    }

    fun favorite(venueSerial: Long) = UserData.getInstance().getdb()
        .execSQL("INSERT OR REPLACE INTO VenueFavorites (serial, pid, active) VALUES (?, 'tc', 1)", arrayOf<Any>(venueSerial))

    /** A beacon heard [secondsAgo] at a position and level. */
    fun footfall(secondsAgo: Long, lat: Double, long: Double, level: Int, rssi: Int) = UserData.getInstance().getdb().execSQL(
        "INSERT INTO FootFallTracking (pid, timestamp, lat, long, level, rssi) VALUES ('tc', ?, ?, ?, ?, ?)",
        arrayOf<Any>(DateUtil.iso8601FromDateTime(Date(System.currentTimeMillis() - secondsAgo * 1000))!!, lat, long, level, rssi)
    )

    fun open(link: String): MainActivity {
        val intent = Intent(context, MainActivity::class.java).setData(Uri.parse(link))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    fun idle() = repeat(4) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
