/*
 * Identifies the signed-in user to analytics with their profile and external account traits and
 * their role codes.
 */
package com.pritelor.analytics2.domain

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.data.getExternalIdTraits
import com.pritelor.analytics2.data.getIdentifyTraits
import com.pritelor.core.user.User

class DefaultAnalyticsIdentifyUseCase(private val analyticsComponent: AnalyticsComponent) {

    fun identify(user: User?, roles: String) {
        val traits = getIdentifyTraits(user) + getExternalIdTraits(user) + ("roles" to roles)
        analyticsComponent.analyticsManager.identify(user?.id, traits)
    }
}
