/*
 * Reports a details page the user opened, with the type and id of the object it shows.
 */
package com.pritelor.analytics2.domain

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.data.getScreenMapping

class DefaultAnalyticsDetailScreenUseCase(private val analyticsComponent: AnalyticsComponent) {

    fun screen(objectType: String, objectId: String) =
        analyticsComponent.analyticsManager.screen(
            getScreenMapping("event"),
            mapOf("objectType" to objectType, "objectId" to objectId)
        )
}
