/*
 * The attendee-journey activity details screen: its path (the link the activity cards open), its
 * fragment, the link's parser and the factory of its view model, which reads every activity of a
 * checklist and stores status changes through the Discover app component's repository.
 */
package com.pritelor.library.feature.discover

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.library.feature.discover.domain.transform.AttendeeJourneyTransformer
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DefaultFilterAttendeeJourneyActivities
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DefaultUpdateAttendeeJourneyActivityStatusUseCase
import com.pritelor.library.feature.discover.view.attendeejourney.AttendeeJourneyActivityDetailsFragment
import com.pritelor.library.feature.discover.view.init.AttendeeJourneyNavParser
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyActivityDetailsViewModel
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.screen.ScreenComponent

/**
 * The members are open, so a subclass can swap the app component, parser, fragment or view-model
 * factory.
 */
open class AttendeeJourneyActivityDetailsScreenComponent(
    open val context: Context,
    open val product: Product,
) : ScreenComponent {

    /**
     * Looked up from the product on the first read only, then cached for this component's
     * lifetime; every view model the factory builds shares it.
     */
    open val appComponent: DiscoverAppComponent by lazy {
        product.getAppComponent(DiscoverAppComponent::class.java)
    }

    /**
     * Created on the first read and then reused.
     */
    open val navParser: AttendeeJourneyNavParser by lazy { AttendeeJourneyNavParser() }

    override val menuItem: MenuItemInflater
        get() = StandardMenuItemVH

    /**
     * A getter, so each read builds a new fragment instead of reusing one.
     */
    override val fragment: Fragment
        get() = AttendeeJourneyActivityDetailsFragment()

    /**
     * Taken from AttendeeJourneySectionState, so the screen's path and the links built from that
     * state use the same constant.
     */
    override val path: String
        get() = AttendeeJourneySectionState.DETAILS_PATH

    /** Only AttendeeJourneyActivityDetailsViewModel; any other class is refused. */
    open val viewModelFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            // The unchecked cast holds, because create only gets past require when modelClass is
            // exactly the details view model's class.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // This is an exact class match: a subclass or any other ViewModel fails with
                // IllegalArgumentException.
                require(modelClass == AttendeeJourneyActivityDetailsViewModel::class.java) { "Unknown ViewModel $modelClass" }
                // The update use case is not
                // appComponent.updateAttendeeJourneyActivityStatusUseCase; a new one is built for
                // each view model, over the component's shared repository with a fresh transformer
                // and filter.
                return AttendeeJourneyActivityDetailsViewModel(
                    appComponent.getAllAttendeeJourneyActivitiesUseCase,
                    DefaultUpdateAttendeeJourneyActivityStatusUseCase(
                        appComponent.attendeeJourneyRepository,
                        AttendeeJourneyTransformer(),
                        DefaultFilterAttendeeJourneyActivities()
                    )
                ) as T
            }
        }
}
