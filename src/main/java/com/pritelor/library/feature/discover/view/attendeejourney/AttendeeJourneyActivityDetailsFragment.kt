/*
 * Hosts a Compose screen that shows the details of one attendee-journey activity. onCreate reads
 * the activity id and list id from the navigation URI. onCreateView starts loading theme resources
 * on a background scope and builds a ComposeView that draws the screen only when an activity id
 * was found. onViewCreated then asks the view model to load that activity. The view model, the
 * theme and the analytics use case come lazily from components that Product().get resolves, and
 * the screen's intents and tracking events are passed back through onIntent and makeTrackCall.
 */
package com.pritelor.library.feature.discover.view.attendeejourney

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider

import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.discover.AttendeeJourneyActivityDetailsScreenComponent
import com.pritelor.library.feature.discover.DiscoverScreenComponent
import com.pritelor.library.feature.discover.semantics.attendeejourney.AttendeeJourneySemantics
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyActivityDetailsViewModel
import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme
import com.xomodigital.azimov.fragments.AzimovFragmentImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

open class AttendeeJourneyActivityDetailsFragment : AzimovFragmentImpl() {

    /**
     * Resolved through Product().get on first access, so the lookup runs only when a member first
     * needs it; open so a subclass can supply its own component.
     */
    protected open val screenComponent: AttendeeJourneyActivityDetailsScreenComponent by lazy {
        Product().get(AttendeeJourneyActivityDetailsScreenComponent::class)
    }
    protected open val component: DiscoverScreenComponent by lazy {
        Product().get(DiscoverScreenComponent::class)
    }
    protected open val theme: DiscoverTheme by lazy { component.theme }
    protected open val attendeeJourneySemantics: AttendeeJourneySemantics by lazy { component.appComponent.attendeeJourneySemantics }


    /**
     * Keyed to requireActivity(), so every fragment in the same host activity gets the same view
     * model instance; first access before the fragment is attached throws.
     */
    protected open val viewModel: AttendeeJourneyActivityDetailsViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            screenComponent.viewModelFactory
        )[AttendeeJourneyActivityDetailsViewModel::class.java]
    }

    /**
     * Used only to run theme.loadResources on Dispatchers.IO, off the main thread.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    var activityId: String? = null
    var listId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The URI is parsed twice, taking first as the activity id and second as the list id; with
        // no nav value both stay null, so nothing is drawn or loaded.
        nav?.toUri()?.let { uri ->
            activityId = screenComponent.navParser.parseNavUri(uri).first
            listId = screenComponent.navParser.parseNavUri(uri).second

        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs alongside composition with no waiting, so the first frames can be drawn before the
        // resources finish loading.
        val context = requireContext()
        coroutineScope.launch { theme.loadResources(context) }
        val composeView: ComposeView = ComposeView(context)
        // Disposes the composition when the view tree's lifecycle owner is destroyed, which ties
        // it to the fragment's view rather than to the fragment itself.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            DiscoverScreenTheme {
                // The id serves only as a guard here; when it is null the theme wrapper renders no
                // screen content.
                activityId?.let {
                    AttendeeJourneyActivityDetailsScreen(
                        attendeeJourneySemantics = attendeeJourneySemantics,
                        viewModel = viewModel,
                        onIntent = ::onIntent,
                        onTrack = ::makeTrackCall,
                        listId = listId,
                        theme = theme,
                    )
                }
            }
        }
        return composeView
    }

    fun onIntent(intent: AttendeeJourneyActivityDetailsIntent) {
        viewModel.onIntent(intent)
    }

    internal fun makeTrackCall(event: TrackEvent) {
        (analyticsTrackUseCase).track(event)
    }

    private val analyticsTrackUseCase: AnalyticsTrackUseCase by lazy { component.analyticsTrackUseCase }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent once each time the view is created; because the view model is shared at activity
        // scope, recreating the view sends another Load for the same id.
        activityId?.let {
            viewModel.onIntent(AttendeeJourneyActivityDetailsIntent.Load(it))
        }

    }

    override fun onDestroyView() {
        coroutineScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }
}
