/*
 * Configures the Discover More screen by extending the Discover screen component. It keeps the
 * base's lazily resolved app components, transformer and registries, and replaces the fragment,
 * the deep-link path and the view model factory. Its factory builds DiscoverMoreViewModel from the
 * Discover use cases plus an activity status updater assembled here from the attendee journey
 * repository. That updater uses the default activity filter rather than the Discover container
 * filter used by the base screen.
 */
package com.pritelor.library.feature.discover

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pritelor.actions.ActionComponent
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.core.util.get
import com.pritelor.library.feature.discover.domain.GetDiscoverFeaturedSessionsUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverRecommendationUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverUpNextSessionsUseCase
import com.pritelor.library.feature.discover.domain.transform.AttendeeJourneyTransformer
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.CollectActivityStatusUpdatesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DefaultFilterAttendeeJourneyActivities
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DefaultUpdateAttendeeJourneyActivityStatusUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.UpdateAttendeeJourneyActivityStatusUseCase
import com.pritelor.library.feature.discover.view.discovermore.DiscoverMoreFragment
import com.pritelor.library.feature.discover.view.init.DefaultDiscoverNavParser
import com.pritelor.library.feature.discover.view.init.DiscoverNavParser
import com.pritelor.library.feature.discover.view.model.discovermore.DiscoverMoreViewModel

/**
 * context and product override the base's open properties, so the inherited lazy lookups use the
 * values passed to this constructor.
 */
open class DiscoverMoreScreenComponent(
    override val context: Context,
    override val product: Product
) : DiscoverScreenComponent(context, product) {

    /**
     * Built once, on the first read, from the Discover app component's repository, instead of
     * reusing appComponent.updateAttendeeJourneyActivityStatusUseCase as the base screen does. It
     * is not open, so subclasses cannot replace it.
     */
    val updateActivityStatusUseCase: UpdateAttendeeJourneyActivityStatusUseCase by lazy {
        DefaultUpdateAttendeeJourneyActivityStatusUseCase(
            appComponent.attendeeJourneyRepository,
            AttendeeJourneyTransformer(),
            DefaultFilterAttendeeJourneyActivities()
        )
    }

    /**
     * Created on the first read and cached; being open, a subclass can supply a different parser.
     */
    open val navParser: DiscoverNavParser by lazy {
        DefaultDiscoverNavParser()
    }

    override val menuItem: MenuItemInflater
        get() = StandardMenuItemVH

    /**
     * Each read creates a new DiscoverMoreFragment.
     */
    override val fragment: Fragment
        get() = DiscoverMoreFragment()

    override val path: String
        get() = DISCOVER_MORE_DEEPLINK

    /**
     * Replaces the base factory entirely. Only DiscoverMoreViewModel is handled, so asking this
     * component's factory for DiscoverViewModel throws.
     */
    override val viewModelFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The cast below holds because modelClass equals DiscoverMoreViewModel on this
                // branch.
                return if (modelClass == DiscoverMoreViewModel::class.java) {
                    val actComponent = product.get(ActionComponent::class)
                    val getDiscoverFeaturedSessionsUseCase: GetDiscoverFeaturedSessionsUseCase =
                        appComponent.getDiscoverFeaturedSessionsUseCase
                    val getDiscoverRecommendationsUseCase: GetDiscoverRecommendationUseCase =
                        appComponent.getDiscoverRecommendationsUseCase
                    val getDiscoverUpNextSessionsUseCase: GetDiscoverUpNextSessionsUseCase =
                        appComponent.getDiscoverUpNextSessionsUseCase
                    // Takes the Discover app component's config rather than the Schedule config
                    // the base exposes, and the all-activities use case rather than the base's
                    // attendee journey activities use case; each view model gets a new collector
                    // that uses the default filter.
                    DiscoverMoreViewModel(
                        appComponent.config,
                        getDiscoverFeaturedSessionsUseCase,
                        getDiscoverRecommendationsUseCase,
                        getDiscoverUpNextSessionsUseCase,
                        viewModelTransformer,
                        scheduleAppComponent.actionsUseCase,
                        actComponent.registry,
                        actComponent.actionInvocationUseCase,
                        appComponent.getAllAttendeeJourneyActivitiesUseCase,
                        updateActivityStatusUseCase,
                        CollectActivityStatusUpdatesUseCase(DefaultFilterAttendeeJourneyActivities())
                    ) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel $modelClass")
                }
            }
        }

    companion object {
        /**
         * Public, unlike the base's constant, so other code can refer to this screen's path.
         */
        const val DISCOVER_MORE_DEEPLINK = "/discoverv2_more"
    }

}
