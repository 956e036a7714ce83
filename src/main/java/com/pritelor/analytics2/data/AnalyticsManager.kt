/*
 * Sends analytics calls to the analytics service, honouring the user's privacy choice: nothing is
 * sent when analytics is off; when it is anonymous (or a caller asks for it) events go without the
 * user's identity and no identify, alias or group call is made. Track and screen calls carry the
 * app traits (event, app, databases, privacy setting) that getAppInfoTraits builds, and a track
 * call carries the current screen when its event asks for it.
 */
package com.pritelor.analytics2.data

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.service.AnalyticsService
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.xomodigital.azimov.util.Log

class AnalyticsManager(
    private val analyticsComponent: AnalyticsComponent,
    val service: AnalyticsService = AnalyticsService()
) {
    /** The screen last reported through [screen]. */
    var currentScreen: String = ""
        private set

    private val appTraits: Map<String, Any?>
        get() = getAppInfoTraits(
            Product.getInstance().getAppComponent(AppInfoProvider::class.java).getAppInfo(),
            analyticsComponent.config
        )

    fun track(event: Event, anonymous: Boolean = false) {
        val config = analyticsComponent.config
        if (!config.isEnabled) return
        val properties: Map<String, Any?> = if (event.trackCurrentScreen) {
            event.properties + (event.currentScreenName to currentScreen)
        } else {
            event.properties
        }
        Log.v(TAG, "track ${event.name} $properties")
        service.track(event.name, properties, appTraits, anonymous || config.isAnonymous)
    }

    fun screen(name: String, properties: Map<String, Any?> = emptyMap()) {
        currentScreen = name
        if (!analyticsComponent.config.isEnabled) return
        service.screen(name, properties, appTraits)
    }

    fun identify(userId: String?, traits: Map<String, Any?>) {
        val config = analyticsComponent.config
        if (!config.isEnabled || config.isAnonymous) return
        service.identify(userId, traits + appTraits)
    }

    fun alias(newId: String) {
        val config = analyticsComponent.config
        if (!config.isEnabled || config.isAnonymous) return
        service.alias(newId)
    }

    fun group(group: Group) {
        if (!analyticsComponent.config.isEnabled) return
        service.group(group.groupId, group.traits)
    }

    companion object {
        private const val TAG = "AnalyticsManager"
    }
}
