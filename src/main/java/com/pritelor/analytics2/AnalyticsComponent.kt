/*
 * The app component that gives features the analytics config, the manager that talks to the
 * analytics service, and the use cases that send identify, alias, track, screen, group and
 * lifecycle calls through it.
 */
package com.pritelor.analytics2

import com.pritelor.analytics2.data.AnalyticsConfig
import com.pritelor.analytics2.data.AnalyticsManager
import com.pritelor.analytics2.domain.AnalyticsGroupUseCase
import com.pritelor.analytics2.domain.AnalyticsLifecycleUseCase
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsAliasUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsDetailScreenUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsIdentifyUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsScreenUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsUseCase
import com.pritelor.core.AppComponent

interface AnalyticsComponent : AppComponent {
    val config: AnalyticsConfig
    val analyticsManager: AnalyticsManager
    val analyticsUseCase: DefaultAnalyticsUseCase
    val analyticsGroupUseCase: AnalyticsGroupUseCase
    val analyticsIdentifyUseCase: DefaultAnalyticsIdentifyUseCase
    val analyticsAliasUseCase: DefaultAnalyticsAliasUseCase
    val analyticsTrackUseCase: AnalyticsTrackUseCase
    val analyticsScreenUseCase: DefaultAnalyticsScreenUseCase
    val analyticsDetailScreenUseCase: DefaultAnalyticsDetailScreenUseCase
    val analyticsLifecycleUseCase: AnalyticsLifecycleUseCase
}
