/*
 * Checks reminders end to end. Raw SQL moves sessions 1 and 3 to start an hour from now. A
 * reminder is set and then removed on session 1, and set on session 3. The main looper is then
 * advanced 46 minutes, with alarms firing automatically. Exactly one notification must appear,
 * carrying session 3's title and text that starts with its start time. Its content intent is then
 * launched and must open that session's page.
 */
package com.pritelor.reminders

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.detail.DetailsFixture
import com.pritelor.detail.DetailsFixture.await
import com.pritelor.detail.DetailsFixture.open
import com.pritelor.detail.DetailsFixture.texts
import com.pritelor.detail.DetailsFixture.withText
import com.xomodigital.azimov.model.DataObject
import net.zetetic.database.sqlcipher.SQLiteDatabase
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class RemindersTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /** Taps the action labelled [label] and waits for it to read [next]. */
    private fun View.toggle(label: String, next: String) {
        await { withText(label).isNotEmpty() }
        // generateSequence stops at the first parent that is not a View; first() throws if no
        // clickable ancestor is found.
        generateSequence(withText(label).single()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        await { withText(next).isNotEmpty() }
    }

    @Test
    fun aReminderNotifiesBeforeTheSessionAndOpensIt_aRemovedOneDoesNot() {
        DetailsFixture.setUp(server, signedIn = false)
        // Alarms run on their own as looper time passes, with no manual triggering.
        ShadowAlarmManager.setAutoSchedule(true)
        val db = Product.getInstance().getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().currentDatabase()!!.raw() as SQLiteDatabase
        // SQLite's datetime('now', …) puts both sessions one hour ahead of now, ending an hour
        // later.
        db.execSQL("UPDATE event SET time_start = datetime('now', '+1 hour'), time_stop = datetime('now', '+2 hours') WHERE serial IN (1, 3)")
        // Set, then removed, so session 1 should raise no notification.
        open("/event?serial=1").requireView().run { toggle("Remind me", "Reminder set"); toggle("Reminder set", "Remind me") }
        open("/event?serial=3").requireView().toggle("Remind me", "Reminder set")

        // 46 minutes pass, while the sessions start at the one-hour mark, so the notification has
        // to fire before the sessions begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(46))
        val manager = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(NotificationManager::class.java)
        // single() requires exactly one notification: session 3's.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Cosplay Parade", shown.extras.getString(Notification.EXTRA_TITLE))
        // The stored "YYYY-MM-DD HH:MM:SS" value has its space replaced by "T" so that
        // LocalDateTime can parse it.
        val start = LocalDateTime.parse(DataObject("event", 3).value("time_start")!!.replace(' ', 'T'))
        // "h:mm" is the 12-hour time; only the start of the text is compared.
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT)!!.startsWith(start.format(DateTimeFormatter.ofPattern("h:mm"))))

        // The saved intent behind the notification's PendingIntent is used to start a new
        // MainActivity.
        val page = Robolectric.buildActivity(MainActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup().get()
        // Idles until the page has loaded.
        DetailsFixture.idle()
        assertTrue("Cosplay Parade" in page.window.decorView.texts())
    }
}
