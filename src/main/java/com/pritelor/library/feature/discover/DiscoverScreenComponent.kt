/*
 * Wires the Discover screen into the app's navigation and supplies everything its view model
 * needs. Collaborators fetched from the Product are resolved lazily on first read and then kept
 * for the life of this component. These are the Discover and Schedule app components, the Schedule
 * screen component and analytics. The fragment, date formatter, theme and view model factory are
 * rebuilt on every read instead. Navigation reads path, menuItem and fragment, and the fragment's
 * view model is then built through viewModelFactory, which pulls the lazily held pieces together,
 * so none of them is resolved until a property or the factory first needs it.
 */
package com.pritelor.library.feature.discover

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pritelor.actions.ActionComponent
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.core.user.UserManager
import com.pritelor.core.util.get
import com.pritelor.library.feature.discover.domain.GetDiscoverFeaturedSessionsUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverRecommendationUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverUpNextSessionsUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.CollectActivityStatusUpdatesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DiscoverContainerFilterAttendeeJourneyActivities
import com.pritelor.library.feature.discover.util.DiscoverComposableFactoryRegistry
import com.pritelor.library.feature.discover.util.DiscoverEntityComposableFactoryRegistry
import com.pritelor.library.feature.discover.util.EntityComposableFactory
import com.pritelor.library.feature.discover.util.SessionComposableFactory
import com.pritelor.library.feature.discover.view.DiscoverFragment
import com.pritelor.library.feature.discover.view.DiscoverViewModelTransformer
import com.pritelor.library.feature.discover.view.model.DiscoverViewModel
import com.pritelor.library.feature.discover.view.theme.DefaultDiscoverTheme
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleScreenComponent
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.pritelor.screen.ScreenComponent

/**
 * Every property is open, so a subclass can swap one collaborator, such as the theme or the
 * factory, and keep the rest of the wiring; DiscoverMoreScreenComponent overrides context and
 * product as well, and the lazy blocks here read those overridden values.
 */
open class DiscoverScreenComponent(
    open val context: Context,
    open val product: Product
) : ScreenComponent {

    /**
     * Looked up from the product on the first read and cached, so later reads return the same
     * instance.
     */
    open val appComponent: DiscoverAppComponent by lazy {
        product.getAppComponent(DiscoverAppComponent::class.java)
    }

    open val scheduleAppComponent: ScheduleAppComponent by lazy {
        product.getAppComponent(ScheduleAppComponent::class.java)
    }


    /**
     * Both config and viewModelTransformer are taken from this Schedule screen component, so
     * reading either one forces it to be resolved first.
     */
    open val scheduleScreenComponent: ScheduleScreenComponent by lazy {
        product.getScreenComponent(ScheduleScreenComponent::class.java)
    }

    /**
     * Comes from the Schedule screen component's own app component, not from scheduleAppComponent.
     */
    open val config: ScheduleConfig by lazy {
        scheduleScreenComponent.appComponent.config
    }

    /**
     * Wraps the Schedule screen's transformer, so Discover builds on Schedule's view mapping.
     */
    open val viewModelTransformer: DiscoverViewModelTransformer by lazy {
        DiscoverViewModelTransformer(scheduleScreenComponent.viewModelTransformer)
    }

    /**
     * Only a SessionComposableFactory is registered, built from the Schedule semantics, the
     * Schedule screen theme and the Schedule action config.
     */
    open val composableFactoryRegistry: DiscoverComposableFactoryRegistry by lazy {
        DiscoverComposableFactoryRegistry().apply {
            register(SessionComposableFactory(
                scheduleAppComponent.semantics,
                scheduleScreenComponent.theme,
                scheduleAppComponent.actionConfigProvider
            ))

        }
    }
    /**
     * Holds a single EntityComposableFactory.
     */
    open val composableEntityFactoryRegistry: DiscoverEntityComposableFactoryRegistry by lazy {
        DiscoverEntityComposableFactoryRegistry().apply {
            register(EntityComposableFactory())
        }
    }

    open val analyticsTrackUseCase: AnalyticsTrackUseCase by lazy {
        product.get(AnalyticsComponent::class).analyticsTrackUseCase
    }

    override val menuItem: MenuItemInflater
        get() = StandardMenuItemVH

    /**
     * A getter, not a lazy value, so every read creates a new DiscoverFragment.
     */
    override val fragment: Fragment
        get() = DiscoverFragment()

    override val path: String
        get() = DISCOVER_DEEPLINK

    /**
     * Built anew on each read, using the Schedule app component's default time zone.
     */
    open val scheduleDateFormatter: ScheduleDateFormatter
        get() = ScheduleDateFormatter(
            context,
            scheduleAppComponent.config.defaultTimeZone()
        )

    /**
     * Returns a new factory object on each read. Only DiscoverViewModel is supported; any other
     * requested class reaches the IllegalArgumentException below.
     */
    open val viewModelFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            // The unchecked cast to T holds because modelClass has just been compared with
            // DiscoverViewModel.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return if (modelClass == DiscoverViewModel::class.java) {
                    // ActionComponent and UserManager are fetched from the product each time a
                    // view model is created, not cached on this component.
                    val actionComponent = product.get(ActionComponent::class)
                    val userManager = product.get(UserManager::class)
                    val getDiscoverFeaturedSessionsUseCase: GetDiscoverFeaturedSessionsUseCase =
                        appComponent.getDiscoverFeaturedSessionsUseCase
                    val getDiscoverRecommendationsUseCase: GetDiscoverRecommendationUseCase =
                        appComponent.getDiscoverRecommendationsUseCase
                    val getDiscoverUpNextSessionsUseCase: GetDiscoverUpNextSessionsUseCase =
                        appComponent.getDiscoverUpNextSessionsUseCase
                    // Argument order must match the DiscoverViewModel constructor. Each view model
                    // gets its own status collector with the Discover container filter, and theme
                    // is read at creation time, so an overriding theme takes effect here.
                    DiscoverViewModel(
                        appComponent.getDiscoverAuthUseCase,
                        appComponent.getDiscoverUseCase,
                        getDiscoverFeaturedSessionsUseCase,
                        getDiscoverRecommendationsUseCase,
                        getDiscoverUpNextSessionsUseCase,
                        viewModelTransformer,
                        scheduleAppComponent.actionsUseCase,
                        actionComponent.registry,
                        actionComponent.actionInvocationUseCase,
                        analyticsTrackUseCase,
                        userManager,
                        appComponent.getAttendeeJourneyActivitiesUseCase,
                        appComponent.updateAttendeeJourneyActivityStatusUseCase,
                        CollectActivityStatusUpdatesUseCase(
                            DiscoverContainerFilterAttendeeJourneyActivities()
                        ),
                        theme,
                        scheduleScreenComponent.theme
                    ) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel $modelClass")
                }
            }
        }

    /**
     * A new DefaultDiscoverTheme on every read; override it to restyle Discover, since the factory
     * reads theme when it builds the view model.
     */
    open val theme: DiscoverTheme
        get() = DefaultDiscoverTheme()

    companion object {
        // Private, so subclasses cannot reuse it; DiscoverMoreScreenComponent declares its own
        // path constant.
        private const val DISCOVER_DEEPLINK = "/discoverv2_sequence"
    }
}
