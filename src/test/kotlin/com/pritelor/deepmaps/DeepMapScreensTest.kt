/*
 * The deep-map jobs, each run from the app's start with a link on the fixture's event data.
 */
package com.pritelor.deepmaps

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hdm_i.dm.android.mapsdk.MapView
import com.pritelor.core.activity.NavActivity
import com.pritelor.deepmaps.DeepMapsFixture.idle
import com.pritelor.deepmaps.DeepMapsFixture.open
import com.xomodigital.azimov.model.userData.UserData
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.xomodigital.azimov.view.emptyview.EmptyView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeepMapScreensTest {

    /**
     * The fixture routes the io scheduler through trampoline, and this resets it after each test.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private val Activity.map get() = findViewById<MapView>(R.id.map_view)
    /**
     * Returns the message text of the most recently created dialog, which is where the not-found
     * message appears.
     */
    private fun latestDialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    private val NOT_FOUND = "Your location could not be found."
    /**
     * Find-me is turned on with beacons only. GPS stays off unless a test adds its own setting.
     */
    private val findMeOn = mapOf("CONFIG_deepmaps_find_my_location" to true, "CONFIG_deepmaps_find_my_location_with_beacon" to true)

    /** Grants [permissions] on a device with Bluetooth LE switched on. */
    private fun allowFindMe(vararg permissions: String) {
        val app = DeepMapsFixture.context
        // Only the listed permissions are granted. A test that leaves out location therefore sees
        // the app ask for it.
        shadowOf(app as android.app.Application).grantPermissions(*permissions)
        // Bluetooth LE is reported as supported and the adapter as switched on, so the device does
        // not hold back beacon find-me.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
    }

    @Test
    fun mapShowsLevelsFavoritesAndTheTappedVenuesCard() {
        DeepMapsFixture.setUp()
        // Venue serial 13 is the Food Court, so its original serial V-FOOD is the only one
        // highlighted.
        DeepMapsFixture.favorite(13)
        val activity = open("/deepmap?map_region_id=3")
        // Levels are listed from the highest down; region 3 spans levels 1 and 0.
        assertEquals(listOf(1, 0), (activity.map.maximumLevel downTo activity.map.minimumLevel).toList())
        assertEquals("Ground floor", activity.text(R.id.txt_level))
        assertEquals(setOf("V-FOOD"), activity.map.highlightedOriginalSerials)

        // A venue without a category first: the card's category row shows again for the next.
        activity.map.tap("V-ALLEY")
        // The main looper is drained after each tap, so the card is updated before the next tap.
        idle()
        activity.map.tap("V-STAGE")
        idle()
        assertEquals("Main Stage", activity.text(R.id.tv_name))
        assertEquals("Stage", activity.text(R.id.tv_category))
        assertEquals("Hall A, ground floor", activity.text(R.id.tv_subtitle))
        // The tapped venue's map feature, 101 for V-STAGE, is the selected one.
        assertEquals(101L, activity.map.selectedFeatureId)
        // For a venue with a category, the category, favorite, navigation and info rows are all
        // visible.
        listOf(R.id.tv_category, R.id.favorite, R.id.rl_navigation, R.id.rl_info).forEach { assertTrue(activity.findViewById<View>(it).isShown) }

        // A region without a map (and one that does not exist) shows the no-map state.
        listOf(4, 99).forEach { region ->
            val page = open("/deepmap?map_region_id=$region").findViewById<EmptyView>(R.id.ev_map)
            // Region 4 has no map and region 99 does not exist. Both end in the same empty state.
            assertEquals("No map available", page.getStateView(page.state).findViewById<TextView>(R.id.empty_title).text)
        }
    }

    @Test
    fun favoritingAVenueStoresItAndHighlightsIt() {
        DeepMapsFixture.setUp()
        val activity = open("/deepmap?map_region_id=3")
        activity.map.tap("V-ALLEY")
        idle()
        // The first click favorites the tapped venue, V-ALLEY. It is stored in VenueFavorites
        // under serial 12 with active set to 1.
        activity.findViewById<View>(R.id.favorite).performClick()
        idle()
        assertEquals(setOf("V-ALLEY"), activity.map.highlightedOriginalSerials)
        val stored = UserData.getInstance().getdb().rawQuery("SELECT active FROM VenueFavorites WHERE serial = 12", null)
            .use { it.moveToFirst(); it.getInt(0) }
        assertEquals(1, stored)

        // The second click removes the favorite, and its highlight goes with it.
        activity.findViewById<View>(R.id.favorite).performClick()
        idle()
        assertEquals(emptySet<String>(), activity.map.highlightedOriginalSerials)
    }

    @Test
    fun venuePickerFiltersByNameOrSubtitleAndReturnsTheChoice() {
        DeepMapsFixture.setUp()
        val activity = open("/deepmaps_venue_picker?map_region_id=3")
        val list = activity.findViewById<RecyclerView>(R.id.rv_venue_list)
        assertEquals(6, list.adapter!!.itemCount) // the current-location row and five venues
        val search = activity.findViewById<EditText>(R.id.et_filter_text)
        // A filter that matches nothing switches the empty view to its "No results" state.
        search.setText("zzz")
        // Both the short sleep and the looper drain come before the list state is read.
        Thread.sleep(50)
        idle()
        val empty = activity.findViewById<EmptyView>(R.id.empty_view)
        assertEquals("No results", empty.getStateView(empty.state).findViewById<TextView>(R.id.empty_title).text)
        // Two venues match this filter. The count row shows them and the empty view is hidden.
        search.setText("ROOM")
        Thread.sleep(50)
        idle()
        assertEquals("2 results", activity.text(R.id.tv_count))
        assertFalse(empty.isShown)

        // Tapping the row at position 1 finishes the picker with RESULT_OK, returning that venue's
        // original serial and name as extras.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("V-LOUNGE", result.getStringExtra("original_serial"))
        assertEquals("Creator Lounge", result.getStringExtra("name"))
    }

    @Test
    fun findMeCentresOnARecentBeaconFixOrReportsNoLocation() {
        DeepMapsFixture.setUp(findMeOn)
        allowFindMe(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN)

        val activity = open("/deepmap?map_region_id=3")
        // Find-me runs as soon as the map opens. No beacon has been heard yet, so the not-found
        // dialog shows and no user location is drawn.
        assertEquals(NOT_FOUND, latestDialogText())
        assertFalse(activity.map.isUserLocationShown)

        DeepMapsFixture.footfall(40, 36.1601, -115.1499, 0, -50) // older than the 30 s the config keeps
        // This fix was heard 5 s ago on level 1 with a weaker signal (-70) than the 40 s fix
        // (-50). The older row falls outside the window despite its stronger signal, so this one
        // is used.
        DeepMapsFixture.footfall(5, 36.1602, -115.1492, 1, -70)
        activity.findViewById<View>(R.id.tv_find_me).performClick()
        idle()
        // The map switches to the fix's level 1, labelled "Floor 2", and centres on the fix's
        // latitude.
        assertEquals(1, activity.map.level)
        assertEquals("Floor 2", activity.text(R.id.txt_level))
        assertEquals(36.1602, activity.map.cameraCenter!!.latitude, 1e-9)
        assertTrue(activity.map.isUserLocationShown)
    }

    @Test
    fun findMeByGpsCentresOnTheDevicesFixUnlessABeaconFixIsRecent() {
        DeepMapsFixture.setUp(findMeOn + ("CONFIG_deepmaps_find_my_location_with_gps" to true))
        allowFindMe(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        val gps = shadowOf(DeepMapsFixture.context.getSystemService(LocationManager::class.java))
        // Time and elapsed real time are set to now, so the fix counts as current.
        fun fix(lat: Double) = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = -115.15; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() }
        val activity = open("/deepmap?map_region_id=3")
        val findMe = activity.findViewById<View>(R.id.tv_find_me)
        // Keeps the dialog shown on opening, so it can be told apart from the one the first click
        // should produce.
        val atStart = ShadowDialog.getLatestDialog()

        // Neither fix: the GPS request's 5 s interval passes without one.
        findMe.performClick()
        idle()
        // Advancing the clock by the 5 s interval ends the wait with no fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // A new dialog, not the one from opening, is showing.
        assertTrue(ShadowDialog.getLatestDialog() !== atStart && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(NOT_FOUND, latestDialogText())

        findMe.performClick()
        idle()
        // With no beacon rows stored, the GPS fix drives both the camera and the user marker.
        gps.simulateLocation(fix(36.1605))
        idle()
        assertEquals(36.1605, activity.map.cameraCenter!!.latitude, 1e-9)
        assertTrue(activity.map.isUserLocationShown)

        // A beacon heard 5 s ago outranks a GPS fix reported meanwhile.
        DeepMapsFixture.footfall(5, 36.1602, -115.1492, 1, -70)
        findMe.performClick()
        idle()
        gps.simulateLocation(fix(36.1609))
        idle()
        assertEquals(36.1602, activity.map.cameraCenter!!.latitude, 1e-9)
        // Both the camera and the user marker take the beacon fix, and the level comes from it as
        // well.
        assertEquals(36.1602, activity.map.userLocation!!.latitude, 1e-9)
        assertEquals(1, activity.map.level)
    }

    @Test
    fun findMeWithoutPermissionAsksForLocationThenBackgroundAndRetriesOnTheGrant() {
        DeepMapsFixture.setUp(findMeOn)
        // Bluetooth scanning is allowed but location is not, so the click must ask for location
        // first.
        allowFindMe(Manifest.permission.BLUETOOTH_SCAN)
        // A recent beacon fix is stored so there is something to find once the retry comes.
        DeepMapsFixture.footfall(5, 36.1602, -115.1492, 1, -70)
        val activity = open("/deepmap?map_region_id=3")
        activity.findViewById<View>(R.id.tv_find_me).performClick()
        idle()
        val asked = shadowOf(activity).lastRequestedPermission
        // Fine and coarse location are requested together.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())

        allowFindMe(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val granted = PackageManager.PERMISSION_GRANTED
        // The grant is delivered by hand, as the system dialog would deliver it. It leads to the
        // background-location request and to a retried find-me that centres on the beacon fix.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(granted, granted))
        idle()
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(36.1602, activity.map.cameraCenter!!.latitude, 1e-9)
    }

    @Test
    fun navigationPlansARouteBetweenTwoVenuesAndPagesThroughItsSteps() {
        DeepMapsFixture.setUp()
        val activity = open("/deepmap?map_region_id=3")
        activity.map.tap("V-STAGE")
        idle()
        // Starting navigation from the card fills the destination with the tapped venue and leaves
        // the start for the user to choose.
        activity.findViewById<View>(R.id.rl_navigation).performClick()
        idle()
        assertEquals("Main Stage", activity.text(R.id.et_end))
        assertEquals("Tap to choose", activity.text(R.id.et_start))

        // The start is picked in the venue picker, opened on top for a result.
        activity.findViewById<View>(R.id.et_start).performClick()
        // Robolectric does not start the picker itself. It is built from the recorded intent, and
        // its result is handed back to the map activity.
        val request = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(NavActivity::class.java, Intent(request.intent)).setup().get()
        idle()
        // Row 3 of the unfiltered picker is the Food Court, which becomes the start.
        picker.findViewById<RecyclerView>(R.id.rv_venue_list).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        assertEquals("Food Court", activity.text(R.id.et_start))
        // Once both ends are set, the route summary shows the time and distance.
        assertEquals("1 min (127 m)", activity.text(R.id.tv_time_details))

        activity.findViewById<View>(R.id.tv_start_button).performClick()
        idle()
        val steps = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_navigate_view)
        val texts = mutableListOf<String>()
        // For each page, the step indicator and the instruction are read from ViewPager2's inner
        // RecyclerView before the next-step button moves on.
        repeat(steps.adapter!!.itemCount) { step ->
            texts += activity.text(R.id.tv_step_indicator) + ": " +
                ((steps.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(step)!!.itemView
                    .findViewById<TextView>(R.id.tv_step_instructions).text)
            activity.findViewById<View>(R.id.iv_next_step).performClick()
            idle()
        }
        assertEquals(
            listOf(
                "Step 1 of 5: Walk straight for 43 m",
                "Step 2 of 5: Take the stairs down to Ground floor",
                "Step 3 of 5: Walk straight for 44 m",
                "Step 4 of 5: Turn right and walk 36 m",
                "Step 5 of 5: You have arrived",
            ), texts
        )
        // After the stairs down, the map stays on level 0, where the route ends.
        assertEquals(0, activity.map.level)
    }

    @Test
    fun venueMapShowsTheVenueAndPlansARouteToIt() {
        DeepMapsFixture.setUp()
        // With navigate=true, the full map opens on venue 13: its feature 103 is selected, its
        // level 1 is shown, and it becomes the route's end.
        val activity = open("/deepmaps_full?serial=13&type=venue&navigate=true")
        assertEquals(103L, activity.map.selectedFeatureId)
        assertEquals(1, activity.map.level)
        assertEquals("Food Court", activity.text(R.id.et_end))

        // The venue's details page shows the map section: the venue's summary row and its map.
        val row = open("/venue?serial=13").findViewById<View>(R.id.venue_layout)
        // The details page for the same venue shows its summary row, with the level as subtitle.
        assertEquals("Food Court", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("First floor", row.findViewById<TextView>(R.id.subtitle).text.toString())
        // The map is found from the row's root view, since it does not sit under the row itself,
        // and it selects the same feature 103.
        assertEquals(103L, (row.parent as View).rootView.findViewById<MapView>(R.id.map).selectedFeatureId)
    }
}
