/*
 * Wires the analytics objects together, passing itself to each one so it can reach the config, the
 * manager and the other parts. Most use case getters build a new instance on every access. The
 * manager and the lifecycle use case are created lazily once and then shared. Lifecycle tracking
 * starts as soon as this component is constructed, because ActivityMetrics registers its callbacks
 * at that moment.
 */
package com.pritelor.analytics2

import android.content.Context
import com.pritelor.analytics2.data.AnalyticsConfig
import com.pritelor.analytics2.data.AnalyticsManager
import com.pritelor.analytics2.domain.AnalyticsLifecycleUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsAliasUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsDetailScreenUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsGroupUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsIdentifyUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsScreenUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsTrackUseCase
import com.pritelor.analytics2.domain.DefaultAnalyticsUseCase
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.Product
import com.xomodigital.azimov.Controller

class DefaultAnalyticsComponent(
    private val context: Context,
    private val product: Product,
    private val preferenceHelper: PreferenceHelper = PreferenceHelper()
) : AnalyticsComponent {

    /**
     * The object from Controller.getInstance() is passed as the Application, so that object must
     * be an Application.
     */
    private val analyticsActivityMetrics = ActivityMetrics(Controller.getInstance())

    override fun init() {
        // no op
    }

    /**
     * Builds a fresh AnalyticsConfig from the global preferences on each read, so later preference
     * changes are seen without rebuilding the component.
     */
    override val config: AnalyticsConfig
        get() = AnalyticsConfig(context, preferenceHelper.getPrefsGlobal())

    private val mAnalyticsManager: AnalyticsManager by lazy {
        AnalyticsManager(this)
    }
    override val analyticsManager: AnalyticsManager
        get() = mAnalyticsManager

    override val analyticsUseCase: DefaultAnalyticsUseCase
        get() = DefaultAnalyticsUseCase(this)

    override val analyticsGroupUseCase: DefaultAnalyticsGroupUseCase
        get() = DefaultAnalyticsGroupUseCase(this, product.getAppComponent(AppInfoProvider::class.java))

    override val analyticsIdentifyUseCase: DefaultAnalyticsIdentifyUseCase
        get() = DefaultAnalyticsIdentifyUseCase(this)

    override val analyticsAliasUseCase: DefaultAnalyticsAliasUseCase
        get() = DefaultAnalyticsAliasUseCase(this)

    override val analyticsTrackUseCase: DefaultAnalyticsTrackUseCase
        get() = DefaultAnalyticsTrackUseCase(this)

    override val analyticsScreenUseCase: DefaultAnalyticsScreenUseCase
        get() = DefaultAnalyticsScreenUseCase(this)

    override val analyticsDetailScreenUseCase: DefaultAnalyticsDetailScreenUseCase
        get() = DefaultAnalyticsDetailScreenUseCase(this)

    /**
     * Lazy, so the same use case, bound to this component's single ActivityMetrics, is returned on
     * every access.
     */
    private val mAnalyticsLifecycleUseCase: AnalyticsLifecycleUseCase by lazy {
        AnalyticsLifecycleUseCase(this, analyticsActivityMetrics)
    }

    override val analyticsLifecycleUseCase: AnalyticsLifecycleUseCase
        get() = mAnalyticsLifecycleUseCase

}
