/*
 * Reports the screen the user opened, under its readable name (a deep-link name such as
 * "schedulev2" is reported as "Schedule").
 */
package com.pritelor.analytics2.domain

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.data.getScreenMapping

class DefaultAnalyticsScreenUseCase(private val analyticsComponent: AnalyticsComponent) {

    fun screen(deeplink: String?, properties: Map<String, Any?> = emptyMap()) =
        analyticsComponent.analyticsManager.screen(getScreenMapping(deeplink), properties)
}
