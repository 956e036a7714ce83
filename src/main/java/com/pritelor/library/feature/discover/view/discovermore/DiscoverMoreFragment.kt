/*
 * Shows a full-screen Compose screen for a discover-more destination parsed from the fragment's
 * navigation URI. onCreate parses that URI into discoverMore and hides the action bar.
 * onCreateView starts loading two themes' resources on a background coroutine scope and builds the
 * ComposeView. onViewCreated then asks the shared view model to load the parsed destination. User
 * intents and analytics events raised by the screen come back through onIntent and makeTrackCall.
 */
package com.pritelor.library.feature.discover.view.discovermore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.discover.DiscoverMoreScreenComponent
import com.pritelor.library.feature.discover.DiscoverScreenComponent
import com.pritelor.library.feature.discover.util.DiscoverActionBarHelper
import com.pritelor.library.feature.discover.view.init.DiscoverMore
import com.pritelor.library.feature.discover.view.model.discovermore.DiscoverMoreViewModel
import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme
import com.xomodigital.azimov.fragments.AzimovFragmentImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

open class DiscoverMoreFragment : AzimovFragmentImpl() {
    protected open val moreComponent by lazy {
        Product().get<DiscoverMoreScreenComponent>()
    }

    protected open val component by lazy {
        Product().get<DiscoverScreenComponent>()
    }

    protected open val theme by lazy { component.theme }
    protected open val config by lazy { component.appComponent.config }
    protected open val semantics by lazy { component.appComponent.semantics }
    protected open val actionBarHelper by lazy { DiscoverActionBarHelper(requireContext()) }
    protected open val attendeeJourneySemantics by lazy { component.appComponent.attendeeJourneySemantics }
    /**
     * Scoped to the activity rather than the fragment, so the same instance is shared with other
     * fragments of that activity and survives fragment recreation.
     */
    protected open val viewModel by lazy {
        ViewModelProvider(
            requireActivity(), moreComponent.viewModelFactory
        ).get(DiscoverMoreViewModel::class.java)
    }
    /**
     * Set only in onCreate; stays null when there is no nav URI, which leaves the screen blank and
     * skips the Load intent.
     */
    protected var discoverMore: DiscoverMore? = null

    private val analyticsTrackUseCase by lazy {
        Product().get<AnalyticsComponent>().analyticsTrackUseCase
    }

    /**
     * Uses Dispatchers.IO so theme resource loading stays off the main thread.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView and onViewCreated, which both read discoverMore.
        nav?.toUri()?.let { discoverMore = moreComponent.navParser.parseNavUri(it) }
        actionBarHelper.enableFullScreen(requireActivity(), true)
        actionBar?.hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Both theme loads run concurrently, and the composition below is built without waiting
        // for either to finish.
        val context = requireContext()
        coroutineScope.launch { theme.loadResources(context) }
        coroutineScope.launch { component.scheduleScreenComponent.theme.loadResources(context) }

        return ComposeView(context).apply {
            // Disposes the composition when the fragment's view is destroyed rather than when the
            // view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DiscoverScreenTheme {
                    discoverMore?.let {
                        // The close callback finishes the whole activity, not just this fragment.
                        DiscoverMoreScreen(
                            theme = theme,
                            semantics = semantics,
                            attendeeJourneySemantics = attendeeJourneySemantics,
                            viewModel,
                            discoverMore = it,
                            ::onIntent,
                            { requireActivity().finish() },
                            ::makeTrackCall
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        discoverMore?.let {
            // Runs on every view creation, so a recreated view loads the destination again.
            viewModel.onIntent(DiscoverMoreViewIntent.Load(it))
        }
    }

    override fun onDestroyView() {
        coroutineScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    /**
     * Forwards screen intents unchanged to the activity-scoped view model.
     */
    fun onIntent(intent: DiscoverMoreViewIntent) {
        viewModel.onIntent(intent)
    }

    fun makeTrackCall(event: TrackEvent) {
        analyticsTrackUseCase.track(event)
    }
}
