/*
 * The tests' application (robolectric.properties): every Robolectric test starts a new application
 * in the same JVM, while the event bus and the database-update listeners are process-wide. Before
 * the app starts, it forgets what an earlier test's app left there, so that app's components no
 * longer hear this test's events (each sign-in had every earlier access-restriction updater re-read
 * the event database on the IO threads, which delayed this test's own IO work) and the attendee API
 * is the one this test's product names.
 */
package com.pritelor.testing

import com.dratelio.twitchconevents.EventApplication
import com.squareup.otto.Bus
import com.xomodigital.azimov.model.Model
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.services.AttendeeApi

class TestEventApplication : EventApplication() {
    override fun onCreate() {
        (Bus::class.java.getDeclaredField("handlersByType").apply { isAccessible = true }
            .get(BusProvider.getInstance()) as MutableMap<*, *>).clear()
        (Model::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
        AttendeeApi.clearInstance()
        super.onCreate()
    }
}
