/*
 * Hosts the Discover screen as a Compose view inside a fragment and forwards lifecycle and user
 * events to a view model as intents. Its dependencies are created lazily from one
 * DiscoverScreenComponent. onCreate reads the target sequence id from the navigation URI.
 * onViewCreated sends Load only while the state is still Uninitialized, and onStart and onStop
 * report when the screen is visible. One action-bar helper is shared by the search listeners, the
 * composable's scroll and full-screen callbacks, and onDestroy. Window insets are removed on
 * resume and whenever search opens or closes.
 */
package com.pritelor.library.feature.discover.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.discover.DiscoverScreenComponent
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.semantics.attendeejourney.AttendeeJourneySemantics
import com.pritelor.library.feature.discover.util.DiscoverActionBarHelper
import com.pritelor.library.feature.discover.view.model.DiscoverViewIntent
import com.pritelor.library.feature.discover.view.model.DiscoverViewModel
import com.pritelor.library.feature.discover.view.model.discover.DiscoverUiState
import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.analytics.DiscoverScreenView
import com.pritelor.library.feature.schedule.api.domain.model.AuthState
import com.xomodigital.azimov.R as AzimovR
import com.xomodigital.azimov.fragments.AzimovFragmentImpl
import com.xomodigital.azimov.fragments.analytics.ScreenViewUtil
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.util.ReplaceInfoUtil
import com.xomodigital.azimov.view.AzimovSearchView
import com.xomodigital.azimov.view.util.EdgeToEdgeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal open class DiscoverFragment : AzimovFragmentImpl() {

    companion object {
        /**
         * Key of the query parameter read from the nav URI in onCreate; its value becomes the
         * sequence id sent with the Load intent.
         */
        const val ID_QUERY_PARAMETER = "id"
    }

    // Sequence ID to navigate to.
    private var discoverSequenceId: String? = null

    /**
     * Resolved on first use; every lazy dependency below reads through it, so they all come from
     * one component instance per fragment.
     */
    protected val component: DiscoverScreenComponent by lazy {
        Product().get(DiscoverScreenComponent::class)
    }

    protected val config: DiscoverConfig by lazy {
        component.appComponent.config
    }

    protected val semantics: DiscoverSemantics by lazy {
        component.appComponent.semantics
    }

    protected val attendeeJourneySemantics: AttendeeJourneySemantics by lazy {
        component.appComponent.attendeeJourneySemantics
    }

    protected val actionBarHelper: DiscoverActionBarHelper by lazy {
        // Uses requireContext, so touching this before the fragment is attached throws.
        DiscoverActionBarHelper(requireContext())
    }

    internal val viewModel: DiscoverViewModel by lazy {
        // Scoped to this fragment through ViewModelProvider, so its state can outlive the
        // fragment's view, which is what the Uninitialized check in onViewCreated relies on.
        ViewModelProvider(this, component.viewModelFactory)[DiscoverViewModel::class.java]
    }

    private val analyticsTrackUseCase: AnalyticsTrackUseCase by lazy {
        component.analyticsTrackUseCase
    }

    /**
     * Maps each login outcome to an auth-state intent: failure and cancel both give
     * NOT_AUTHENTICATED, and activation gives AUTHENTICATED whatever profileJustCreated is.
     */
    private val attendeeActivatedListener: AttendeeApi.OnAttendeeActivatedListener =
        object : AttendeeApi.OnAttendeeActivatedListener {
            override fun onFail() {
                onIntent(DiscoverViewIntent.AuthChange(AuthState.NOT_AUTHENTICATED))
            }

            override fun onCancel() {
                onIntent(DiscoverViewIntent.AuthChange(AuthState.NOT_AUTHENTICATED))
            }

            override fun onAttendeeActivated(profileJustCreated: Boolean) {
                onIntent(DiscoverViewIntent.AuthChange(AuthState.AUTHENTICATED))
            }
        }

    /**
     * Handed to the composable; reports AUTHENTICATING and then starts login with the shared
     * listener, whose callback reports the outcome (at once when login ends without a screen).
     */
    internal val launchLogin: () -> Unit = {
        onIntent(DiscoverViewIntent.AuthChange(AuthState.AUTHENTICATING))

        AttendeeApi
            .getInstance()
            .login(activity, attendeeActivatedListener)
    }

    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If nav is null or has no id parameter, the id stays null and Load receives null.
        discoverSequenceId = nav?.toUri()?.getQueryParameter(ID_QUERY_PARAMETER)
    }

    /**
     * Inflates no menu and only wires the search item when one exists; both opening and closing
     * search flip the helper's searching flag and remove insets again.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val searchItem = menu.findItem(R.id.action_search)
        searchItem?.let {
            val searchView = it.actionView as AzimovSearchView
            searchView.setOnSearchClickListener {
                actionBarHelper.setSearching(true)
                removeInsetsForDiscover()
            }

            searchView.setOnCloseListener {
                actionBarHelper.setSearching(false)
                removeInsetsForDiscover()

                // Returning false leaves the close unconsumed, so the search view still runs its
                // default close behaviour.
                false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            // Runs before content is set, so the decor stops fitting system windows and the helper
            // has its status-bar view before any scroll or full-screen callback arrives.
            initializeViewsForActionBarHelper()

            // Disposes the composition when the view tree's lifecycle is destroyed, which ties it
            // to the fragment's view rather than to the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DiscoverScreenTheme {
                    // Each callback is bound to a fragment member, so the composable reaches the
                    // action bar, navigation and analytics only through them; the show-more
                    // callback looks up the activity at click time.
                    DiscoverScreen(
                        config,
                        semantics,
                        attendeeJourneySemantics,
                        viewModel,
                        actionBarFullScreen = actionBarHelper::enableFullScreen,
                        onLazyListScroll = actionBarHelper::onScroll,
                        onIntent = ::onIntent,
                        onShowMore = {
                            val activity = requireActivity()
                            onShowMore(it, activity)
                        },
                        launchLogin = launchLogin,
                        onTrack = ::makeTrackCall
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the view is recreated while the view model is kept, its state is no longer
        // Uninitialized, so the content is not loaded again.
        if (viewModel.state.value is DiscoverUiState.Uninitialized) {
            onIntent(DiscoverViewIntent.Load(discoverSequenceId))
        }
    }

    /**
     * Finds and sets all views required by the ActionBarHelper
     */
    private fun initializeViewsForActionBarHelper() {
        // For transparent status-bar
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)

        actionBarHelper.setFakeStatusBarView(requireActivity().findViewById(AzimovR.id.dummy_status_bar))
    }

    private fun makeTrackCall(event: TrackEvent) {
        analyticsTrackUseCase.track(event)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the insets are removed again each time the screen comes back to
        // the foreground.
        removeInsetsForDiscover()
        trackScreenView()
    }

    override fun onStart() {
        super.onStart()
        // Paired with ViewStopped in onStop, so the view model can follow whether the screen is
        // visible.
        onIntent(DiscoverViewIntent.ViewStarted)
    }

    override fun onStop() {
        super.onStop()
        onIntent(DiscoverViewIntent.ViewStopped)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleans up the helper when the fragment is destroyed, not when its view is, although a
        // new ComposeView can be created in between.
        actionBarHelper.onDestroy()
    }

    private fun onIntent(intent: DiscoverViewIntent) {
        viewModel.onIntent(intent)
    }

    private fun onShowMore(nav: Nav, activity: FragmentActivity) {
        // Posts the nav to ReplaceInfoUtil, then sets slide-in and slide-out from-bottom
        // animations on the activity.
        ReplaceInfoUtil.post(nav)
        activity.overridePendingTransition(R.anim.discover_slide_in_bottom, R.anim.discover_slide_out_bottom)
    }

    private fun trackScreenView() {
        // Sends no screen-view event when nav is null.
        nav?.let { ScreenViewUtil.trackScreenView(DiscoverScreenView(it)) }
    }

    private fun removeInsetsForDiscover() {
        // Each of the two activity containers is optional; insets are removed only from the ones
        // that are found.
        requireActivity().findViewById<View>(AzimovR.id.rl_master_holder)?.let {
            EdgeToEdgeManager.removeInsets(it)
        }
        requireActivity().findViewById<View>(AzimovR.id.drawer_layout)?.let {
            EdgeToEdgeManager.removeInsets(it)
        }
    }
}
