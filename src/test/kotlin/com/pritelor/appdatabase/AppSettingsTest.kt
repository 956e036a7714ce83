/*
 * Checks AppSettings lookups in the current event's extra JSON, including nested keys. Also checks
 * that choosing a new event clears cached settings, preference entries and the attendee API.
 * select() adds an event to the store and makes it current, and that switch is what triggers the
 * reset.
 */
package com.pritelor.appdatabase

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.multievent.data.EventDTO
import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.model.PrefsCache
import com.xomodigital.azimov.services.AttendeeApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    private val product get() = Product.getInstance()

    /**
     * Appends to the stored events, so earlier ones stay.
     */
    private fun select(code: String, extra: String?) {
        val store = product.getAppComponent(AppData::class.java).getEventStore()
        store.replaceEvents(store.getEvents() + EventDTO(code, title = code, extra = extra))
        product.getAppComponent(AppInfoProvider::class.java).eventCode = code
    }

    @Test
    fun findsKeysOfTheCurrentEventsExtraJsonNestedOnes() {
        val settings = product.getAppComponent(AppData::class.java).getAppSettings()
        // Before any event is selected, nothing is found.
        assertFalse(settings.getKeyFromExtraValue("CONFIG_x").hasFoundResult())

        select("a", """{"CONFIG_x": "top", "group": {"inner": {"CONFIG_deep": 3}}}""")
        assertEquals("top", settings.getKeyFromExtraValue("CONFIG_x").value)
        // Nested keys are found too, and Settings gives the number either as text or as an int.
        assertEquals("3", Settings.getString("CONFIG_deep"))
        assertEquals(3, Settings.getInt("CONFIG_deep", 0))
        val missing = settings.getKeyFromExtraValue("CONFIG_missing")
        assertFalse(missing.hasFoundResult())
        assertNull(missing.value)
    }

    @Test
    fun aNewEventResetsAttendeeAndPreferenceCaches() {
        select("a", "{}")
        Settings.getString("CONFIG_any")
        // Puts an entry in the preference cache so its removal can be seen after the switch.
        PrefsCache.getInstance().get("tableExists_Allowed", true)
        val api = AttendeeApi.getInstance()
        assertSame(api, AttendeeApi.getInstance())

        select("b", """{"CONFIG_any": "b"}""")
        assertEquals("b", Settings.getString("CONFIG_any"))
        assertFalse(PrefsCache.getInstance().contains("tableExists_Allowed"))
        // Switching events yields a new AttendeeApi instance.
        assertNotSame(api, AttendeeApi.getInstance())
    }
}
