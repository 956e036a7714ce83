/*
 * Shows full-panel loading and error states for the map, and maps a thrown error to one of four
 * error states built from DeepMapConfig text and pictures. initView must run first, because
 * buildEmptyView reads the lateinit config. Buttons on the error states push the state that was
 * showing into a PublishSubject. Callers subscribe to it through getButtonObservable and can tell
 * which state the button was pressed in.
 */
package com.pritelor.deepmaps.view.widget

import android.accounts.NetworkErrorException
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pritelor.deepmaps.DeepMapConfig
import com.xomodigital.azimov.R
import com.xomodigital.azimov.util.NetworkUtil
import com.xomodigital.azimov.view.emptyview.EmptyView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.IOException

/**
 * Create the empty view to use
 */
class DeepMapEmptyView : EmptyView {
    /**
     * Emits the current state number on each error-state button press; as a PublishSubject it
     * delivers only presses that happen after subscription.
     */
    private val observable = PublishSubject.create<Int>()

    private lateinit var config: DeepMapConfig

    /**
     * Constructor
     */
    constructor(context: Context) : this(context, null)

    /**
     * Constructor
     */
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * Constructor
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            :super(context, attrs, defStyleAttr)

    /**
     * Init view
     */
    fun initView(config: DeepMapConfig, isCompact: Boolean) {
        // config must be assigned before buildEmptyView, which reads its titles, bodies and
        // call-to-action strings.
        this.config = config
        buildEmptyView(isCompact)
        // loading state
        getStateView(STATE_LOADING).setBackgroundResource(R.color.default_main_bg)
    }

    /**
     * Observable
     */
    fun getButtonObservable(): Observable<Int> {
        return observable
    }

    /**
     * Set the loading state
     */
    fun setLoading() {
        visibility = View.VISIBLE
        state = STATE_LOADING
    }

    /**
     * Set the error
     */
    fun setError(error: Throwable) {
        visibility = View.VISIBLE
        // IllegalArgumentException shows the missing-map state, NetworkErrorException depends on
        // current connectivity, any other IOException shows connection failure, and everything
        // else shows the generic state; for example a SocketTimeoutException, being an
        // IOException, lands on EV_CONNECTION_FAIL.
        when (error) {
            is IllegalArgumentException -> {
                state = EV_NO_MAP
            }
            is NetworkErrorException -> {
                // A network error while still connected is shown as a failed connection; with no
                // connectivity the no-internet state is shown instead.
                if (NetworkUtil.isInternetConnected()) {
                    state = EV_CONNECTION_FAIL
                } else {
                    state = EV_NO_INTERNET
                }
            }
            is IOException -> {
                state = EV_CONNECTION_FAIL
            }
            else -> {
                state = EV_GENERIC_ERROR
            }
        }
    }

    /**
     * Get layout
     */
    private fun getLayout(isCompact: Boolean) : Int {
        // The compact layout comes from the deepmaps module's R, the full one from the shared app
        // R.
        return if (isCompact) {
            com.pritelor.deepmaps.R.layout.compact_empty_message
        } else {
            R.layout.empty_message
        }
    }

    /**
     * Build empty view
     */
    private fun buildEmptyView(isCompact: Boolean) {
        val layout = getLayout(isCompact)
        // Each builder chain registers one state on this view under its EV_ constant; all four use
        // the layout chosen once above.
        EmptyView.Builder.with(this)
                .layout(layout)
                .state(EV_NO_INTERNET)
                .picture(com.pritelor.deepmaps.R.drawable.deepmaps_empty_state_no_internet)
                .title(config.emptyStateNoInternetTitle())
                .subtitle(config.emptyStateNoInternetBody())
                .withButton(View.OnClickListener { buttonPress() },
                        config.emptyStateNoInternetCallToAction())
                .build()

        EmptyView.Builder.with(this)
                .layout(layout)
                .state(EV_CONNECTION_FAIL)
                .picture(com.pritelor.deepmaps.R.drawable.deepmaps_empty_state_connection_failed)
                .title(config.emptyStateConnectionFailedTitle())
                .subtitle(config.emptyStateConnectionFailedBody())
                .withButton(View.OnClickListener { buttonPress() },
                        config.emptyStateConnectionFailedCallToAction())
                .build()

        // The missing-map state has no button, so it never emits on the observable; its picture is
        // passed as a loaded Drawable rather than a resource id.
        EmptyView.Builder.with(this)
                .layout(layout)
                .picture(ContextCompat.getDrawable(context,
                        com.pritelor.deepmaps.R.drawable.deepmaps_empty_state_map_missing))
                .state(EV_NO_MAP)
                .title(config.emptyStateNoMapTitle())
                .subtitle(config.emptyStateNoMapBody())
                .build()

        EmptyView.Builder.with(this)
                .layout(layout)
                .state(EV_GENERIC_ERROR)
                .picture(ContextCompat.getDrawable(context,
                        com.pritelor.deepmaps.R.drawable.deepmaps_empty_state_tech_fault))
                .title(config.emptyStateGenericTitle())
                .subtitle(config.emptyStateGenericBody())
                .withButton(View.OnClickListener { buttonPress() },
                        config.emptyStateGenericCallToAction())
                .build()
    }

    /**
     * Button press
     */
    private fun buttonPress() {
        // Sends the state showing at the moment of the press, so subscribers can tell the
        // no-internet, connection-failed and generic buttons apart.
        observable.onNext(state)
    }

    companion object {
        /**
         * State ids passed to the builders and to setState; setError is the only place that
         * chooses among them.
         */
        private const val EV_NO_MAP = 9
        private const val EV_NO_INTERNET = 10
        private const val EV_CONNECTION_FAIL = 11
        private const val EV_GENERIC_ERROR = 12
    }
}
