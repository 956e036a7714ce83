/*
 * Reports a screen view to the product's analytics (its screen use case names the screen).
 */
package com.xomodigital.azimov.fragments.analytics

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.util.Product
import com.pritelor.core.util.get

object ScreenViewUtil {
    fun trackScreenView(screenView: ScreenView) {
        Product().get(AnalyticsComponent::class).analyticsScreenUseCase.screen(screenView.deeplink, screenView.properties)
    }
}
