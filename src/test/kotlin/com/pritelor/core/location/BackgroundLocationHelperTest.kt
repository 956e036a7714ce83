/*
 * Walks BackgroundLocationHelper's two-step permission flow on a headless fragment added to
 * MainActivity. enable asks for fine and coarse location. A granted result then asks for
 * background location. Results under codes the helper does not own return null. Permissions are
 * granted on the shadow application before each result is passed in, so the granted state matches
 * the results.
 */
package com.pritelor.core.location

import android.Manifest
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import com.dratelio.twitchconevents.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundLocationHelperTest {

    @Test
    fun asksForegroundThenBackgroundAndReportsOutcomes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so it can request permissions straight away.
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        // 3 is the request code passed back with the foreground result below.
        val helper = BackgroundLocationHelper(3, "why", "why background", "pick %s", "only while in use")
        val shadowApp = shadowOf(activity.application)

        // Nothing granted: foreground is asked for, location is not usable yet.
        assertEquals(false, helper.enable(fragment))
        var request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions)

        // Foreground granted: the result runs the chain on, asking for background.
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val granted = PackageManager.PERMISSION_GRANTED
        // true means location can be used; the same call starts the background request read next.
        assertEquals(true, helper.onRequestPermissionsResult(fragment, 3, intArrayOf(granted, granted)))
        request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), request.requestedPermissions)

        // Background declined keeps foreground; unrelated codes are not the helper's.
        assertEquals(true, helper.onRequestPermissionsResult(fragment, 6, intArrayOf(PackageManager.PERMISSION_DENIED)))
        assertNull(helper.onRequestPermissionsResult(fragment, 99, intArrayOf(granted)))

        shadowApp.grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // After background access is granted on the shadow application, the helper reports it as
        // enabled.
        assertEquals(true, helper.bgLocationPermissionEnabled())
    }
}
