/*
 * The app component that gives features the analytics config, the manager that talks to the
 * analytics service, and the use cases that send track, group and lifecycle events through it.
 */
package com.pritelor.analytics2

import com.pritelor.analytics2.data.AnalyticsConfig
import com.pritelor.analytics2.data.AnalyticsManager
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase

interface AnalyticsComponent : com.pritelor.core.AppComponent {
    val config: AnalyticsConfig
    val analyticsManager: AnalyticsManager
    val analyticsTrackUseCase: AnalyticsTrackUseCase
}
