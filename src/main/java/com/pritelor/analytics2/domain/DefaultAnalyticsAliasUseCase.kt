/*
 * Links the user's new id to the one analytics knew them by (e.g. after signing in).
 */
package com.pritelor.analytics2.domain

import com.pritelor.analytics2.AnalyticsComponent

class DefaultAnalyticsAliasUseCase(private val analyticsComponent: AnalyticsComponent) {

    fun alias(newId: String) = analyticsComponent.analyticsManager.alias(newId)
}
