/*
 * Wraps a DiscoverScreenState as a plain (Nav) -> Unit function object that hands every call to
 * its onNavigate.
 */
package com.pritelor.library.feature.discover.view

import com.pritelor.library.feature.discover.view.state.DiscoverScreenState
import com.xomodigital.azimov.pojo.Nav

/**
 * A replacement for:
 *
 * remember(discoverScreenState) { discoverScreenState::onNavigate }
 */
internal class DiscoverScreenNavigateReference(
    private val receiver: DiscoverScreenState,
) : (Nav) -> Unit {
    /**
     * Passes nav through unchanged, with no filtering.
     */
    override fun invoke(nav: Nav) {
        receiver.onNavigate(nav)
    }
}
