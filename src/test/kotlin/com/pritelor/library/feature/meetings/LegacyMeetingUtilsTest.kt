/*
 * Inserts one meeting row into the user database and checks that LegacyMeetingUtils builds the
 * meeting link from the row's _id and gives null for an unknown id. It also checks that opening
 * details by id puts the meeting fragment into main_content of a running MainActivity.
 */
package com.pritelor.library.feature.meetings

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.library.feature.meetings.util.LegacyMeetingUtils
import com.xomodigital.azimov.R
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.pojo.Nav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LegacyMeetingUtilsTest {

    @Test
    fun tappingAMeetingOpensItsDetailsByOriginalSerial() {
        // The _id 7 differs from the id "m1", which shows the link takes its serial from _id.
        UserData.getInstance().getdb().execSQL(
            "INSERT INTO meeting (_id, id, original_id, name) VALUES (?, ?, ?, ?)",
            arrayOf<Any?>(7, "m1", "m1", "Partner sync")
        )
        assertEquals("/meeting?type=meeting&serial=7", LegacyMeetingUtils.meetingUri("m1").toString())
        assertNull(LegacyMeetingUtils.meetingUri("unknown"))

        // A MainActivity showing another screen must be running before details are opened, so the
        // fragment has somewhere to go.
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setData(Uri.parse("/websurveys"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        LegacyMeetingUtils.openMeetingDetailsFromOriginalSerial("m1")
        // Nav resolves the fragment class the same link leads to, so the check does not hard-code
        // it.
        val detailsFragment = Nav("/meeting?type=meeting&serial=7").fragmentClassName()
        // Gives navigation up to 100 rounds of 50 ms main-looper time plus a 20 ms sleep before
        // the final check.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (activity.supportFragmentManager.findFragmentById(R.id.main_content)?.javaClass?.name == detailsFragment) return@repeat
            Thread.sleep(20)
        }
        assertEquals(detailsFragment, activity.supportFragmentManager.findFragmentById(R.id.main_content)?.javaClass?.name)
    }
}
