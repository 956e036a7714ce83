/*
 * Sends analytics calls to the analytics service, honouring the user's privacy choice: nothing is
 * sent when analytics is off, and events go without the user's identity when it is anonymous or
 * the caller asked for it. Every track call carries the current screen when the event asks for it.
 */
package com.pritelor.analytics2.data

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.service.AnalyticsService
import com.xomodigital.azimov.util.Log

class AnalyticsManager(
    private val analyticsComponent: AnalyticsComponent,
    val service: AnalyticsService = AnalyticsService()
) {
    /** The screen last reported through [screen]. */
    var currentScreen: String = ""
        private set

    fun track(event: Event, anonymous: Boolean = false) {
        val config = analyticsComponent.config
        if (!config.isEnabled) return
        val properties: Map<String, Any?> = if (event.trackCurrentScreen) {
            event.properties + (event.currentScreenName to currentScreen)
        } else {
            event.properties
        }
        Log.v(TAG, "track ${event.name} $properties")
        service.track(event.name, properties, emptyMap(), anonymous || config.isAnonymous)
    }

    fun group(group: Group) {
        if (!analyticsComponent.config.isEnabled) return
        service.group(group.groupId, group.traits)
    }

    companion object {
        private const val TAG = "AnalyticsManager"
    }
}
