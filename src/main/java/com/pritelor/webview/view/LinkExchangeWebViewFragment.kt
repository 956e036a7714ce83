/*
 * Shows a link-exchange web page whose loading and state live in WebViewViewModel: onResume sends
 * a Load intent built from the nav URL, and the view collects the view model's state to render
 * loading, error or content. A Success whose data asks for agenda sync, and that is not opened
 * externally, sets shouldTriggerSync. onStop then schedules work on the process lifecycle scope
 * through ApplicationLifecycleObserver, which runs it one second later only if the whole app has
 * not stopped by then.
 */
package com.pritelor.webview.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.webview.WebViewAppComponent
import com.pritelor.webview.WebViewScreenComponent
import com.pritelor.webview.view.WebViewUiState.Error
import com.pritelor.webview.view.WebViewUiState.Loading
import com.pritelor.webview.view.WebViewUiState.Success
import com.pritelor.webview.view.WebViewUiState.Uninitialized
import com.pritelor.webview.view.WebViewViewIntent.Load
import com.xomodigital.azimov.fragments.WebView_Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class LinkExchangeWebViewFragment : WebView_Fragment() {

    /** If this WebViewScreen requires sync-ing and should sync this [LinkExchangeWebViewFragment] on app close */
    protected var shouldTriggerSync = false

    /**
     * Registered with the process lifecycle in onCreate and removed in onDestroy, so its stopped
     * flag follows the whole app rather than this fragment.
     */
    protected val applicationObserver = ApplicationLifecycleObserver()

    protected val screenComponent: WebViewScreenComponent by lazy {
        Product().get(WebViewScreenComponent::class)
    }
    protected val component: WebViewAppComponent by lazy {
        Product().get(WebViewAppComponent::class)
    }

    /**
     * Scoped to this fragment through ViewModelProvider, so its state survives configuration
     * changes.
     */
    private val viewModel: WebViewViewModel by lazy {
        ViewModelProvider(this, screenComponent.viewModelFactory)[WebViewViewModel::class.java]
    }

    private fun onIntent(intent: WebViewViewIntent) =
        viewModel.onIntent(intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applicationObserver.beginObserver()
    }

    override fun onDestroy() {
        super.onDestroy()

        applicationObserver.stopObserver()
    }

    override fun onResume() {
        super.onResume()

        // Only Uninitialized or Error triggers a fetch; Loading or Success is kept, so coming back
        // to the screen does not reload content already shown. Since initialLoad does nothing,
        // this is also where the first load starts.
        val value = viewModel.state.value
        if (value == Uninitialized || value == Error) {
            reload()
        }
    }

    override fun onStop() {
        super.onStop()

        // Schedule the work on the application scope rather than this fragment's, in
        // case something cleans this fragment up for other reasons
        if (shouldTriggerSync) {
            applicationObserver.whenNotStopped {
            }
        }
    }

    /**
     * On CreateView load the theme resources
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Theme resources are loaded before the superclass builds the view.
        with(screenComponent.theme) { loadResources(requireContext()) }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the viewModel state changes we should update the UI, register view model state
        // observer
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle collects only while the view is at least STARTED and restarts
            // collection when it returns, so render does not run while the view is stopped.
            viewModel.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { render(it) }
        }
    }

    /**
     * Renders each state and forward the event if there is data.
     */
    protected fun render(viewState: WebViewUiState) = when (viewState) {
        is Error -> {
            renderError(component.semantics, screenComponent.theme)
        }
        is Loading, Uninitialized -> {
            renderLoading(component.semantics)
        }
        is Success -> {
            // For example, agendaSync true with openExternally false sets the flag; if either
            // differs the flag is cleared, so the latest Success decides.
            shouldTriggerSync = viewState.data.agendaSync && !nav.openExternally
            renderSuccess(viewState.data)
        }
    }

    override fun initialLoad() {
        // Loading is triggered through reload() from onResume
    }

    /**
     * Reload the link exchange through the [WebViewViewModel].
     */
    override fun reload() = onIntent(Load(nav?.urlString(false)))

    /**
     * Tracks whether the whole app is in the background, using ProcessLifecycleOwner events.
     */
    class ApplicationLifecycleObserver : DefaultLifecycleObserver {

        /** Whether the application is currently stopped */
        private var stopped = false

        /** Add this lifecycle observer to the application owner's observer collection */
        fun beginObserver() = lifecycleOwner().lifecycle.addObserver(this)

        /** Remove this lifecycle observer from the application owners collection */
        fun stopObserver() = lifecycleOwner().lifecycle.removeObserver(this)

        /**
         * Launch [block] on the application lifecycle scope after [LIFECYCLE_DELAY_MS]. If the
         * application is stopped at the point [block] needs to be resolved it will not be invoked
         */
        fun whenNotStopped(block: suspend CoroutineScope.() -> Unit) {
            lifecycleOwner().lifecycleScope.launch {
                // Wait before running, and skip the block if the application stopped meanwhile
                delay(LIFECYCLE_DELAY_MS)

                // stopped is read after the delay: if the app reaches ON_STOP within that second,
                // for instance when the user leaves it right after closing this screen, the block
                // is skipped.
                if (!stopped) {
                    block()
                }
            }
        }

        private fun lifecycleOwner(): LifecycleOwner = ProcessLifecycleOwner.get()

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            stopped = false
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            stopped = false
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            stopped = true
        }

        companion object {

            /** 1s delay */
            const val LIFECYCLE_DELAY_MS: Long = 1000L
        }
    }
}
