/*
 * Starts analytics once every component is registered and initialised: foreground/background
 * tracking and identifying the signed-in user (DefaultAnalyticsUseCase.start).
 */
package com.pritelor.analytics2

import com.pritelor.core.LazyInitializer

class AnalyticsStartInitializer : LazyInitializer<AnalyticsComponent>() {
    override fun run(component: AnalyticsComponent) {
        component.analyticsUseCase.start()
    }
}
