/*
 * Wires together everything the schedule screen needs from a Product. App-level components are
 * resolved lazily from the product. The theme, view-model transformer and view-holder registry are
 * each built once and reused. The view-model factory, empty-view builder and fragment are created
 * fresh on every access. init adds a navigation alias so an older path opens this screen, and
 * other screen components can fetch this one from the product to share its cached pieces.
 */
package com.pritelor.library.feature.schedule

import com.pritelor.actions.ActionComponent
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.library.feature.schedule.view.MviScheduleViewModelFactory
import com.pritelor.library.feature.schedule.view.ScheduleFragment
import com.pritelor.library.feature.schedule.view.ScheduleViewModelTransformer
import com.pritelor.library.feature.schedule.view.init.DefaultScheduleNavParser
import com.pritelor.library.feature.schedule.view.init.ScheduleNavParser
import com.pritelor.library.feature.schedule.view.theme.DefaultScheduleTheme
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.pritelor.library.feature.schedule.view.widget.empty.DefaultScheduleEmptyViewBuilder
import com.pritelor.library.feature.schedule.view.widget.empty.ScheduleEmptyViewBuilder
import com.pritelor.library.feature.schedule.view.widget.list.EmptyDayViewHolderFactory
import com.pritelor.library.feature.schedule.view.widget.list.GapViewHolderFactory
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleViewHolderFactoryRegistry
import com.pritelor.library.feature.schedule.view.widget.list.SectionViewHolderFactory
import com.pritelor.library.feature.schedule.view.widget.list.SessionViewHolderFactory
import com.pritelor.mvi.model.MviViewModelFactory
import com.xomodigital.azimov.pojo.Nav

open class DefaultScheduleScreenComponent(protected val product: Product) : ScheduleScreenComponent {

    /**
     * Looked up on first access rather than at construction. The transformer, registry and
     * builders below all read semantics, config and the action config provider through this one
     * instance.
     */
    override val appComponent: ScheduleAppComponent by lazy {
        product.getAppComponent(ScheduleAppComponent::class.java)
    }

    protected val actionComponent: ActionComponent by lazy {
        product.getAppComponent(ActionComponent::class.java)
    }

    protected val analyticsComponent: AnalyticsComponent by lazy {
        product.getAppComponent(AnalyticsComponent::class.java)
    }

    override val theme: ScheduleTheme by lazy {
        DefaultScheduleTheme()
    }

    /**
     * Created once and shared by every view-model factory this component hands out.
     */
    override val viewModelTransformer: ScheduleViewModelTransformer by lazy {
        ScheduleViewModelTransformer(appComponent.semantics, appComponent.config)
    }

    /**
     * Built once, with one factory per kind of list row: session, section, empty day and gap. The
     * session, section and gap factories all receive the same theme instance.
     */
    override val viewHolderFactoryRegistry: ScheduleViewHolderFactoryRegistry by lazy {
        ScheduleViewHolderFactoryRegistry().apply {
            register(
                SessionViewHolderFactory(
                    semantics = appComponent.semantics,
                    theme = theme,
                    actionConfigProvider = appComponent.actionConfigProvider,
                )
            )
            register(SectionViewHolderFactory(theme))
            register(EmptyDayViewHolderFactory())
            register(
                GapViewHolderFactory(
                    appComponent.semantics,
                    theme,
                    analyticsComponent.analyticsTrackUseCase
                )
            )
        }
    }

    /**
     * Initialised eagerly at construction, unlike the lazy members around it.
     */
    override val navParser: ScheduleNavParser = DefaultScheduleNavParser()

    /**
     * This is a getter, not a lazy value, so each access builds a new factory. That factory still
     * wraps the same cached action component, app component and transformer.
     */
    override val viewModelFactory: MviViewModelFactory
        get() = MviScheduleViewModelFactory(actionComponent, appComponent, viewModelTransformer)

    /**
     * Also rebuilt on every access from the cached theme, semantics, config and analytics tracking
     * use case.
     */
    override val emptyViewBuilder: ScheduleEmptyViewBuilder
        get() = DefaultScheduleEmptyViewBuilder(
            theme,
            appComponent.semantics,
            appComponent.config,
            analyticsComponent.analyticsTrackUseCase
        )

    /**
     * Must run before anything navigates to "/schedule" so that the alias is registered and
     * resolves to PATH.
     */
    override fun init() {
        // Old schedule path keeps working by pointing it at this screen
        Nav.regAlias("/schedule", PATH)
    }

    override val path: String
        get() = PATH
    /**
     * Returns a new fragment instance on each access.
     */
    override val fragment: ScheduleFragment
        get() = ScheduleFragment()
    override val menuItem: StandardMenuItemVH.Companion
        get() = StandardMenuItemVH.Companion

    companion object {
        const val PATH = "/schedulev2"
    }
}
