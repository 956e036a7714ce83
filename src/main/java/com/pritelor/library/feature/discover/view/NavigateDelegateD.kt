/*
 * Forwards each Nav straight to screenState.onNavigate by delegating the function type to a bound
 * reference.
 */
package com.pritelor.library.feature.discover.view

import com.pritelor.library.feature.discover.view.state.DiscoverScreenState
import com.xomodigital.azimov.pojo.Nav

class NavigateDelegateD(
    private val screenState: DiscoverScreenState,
) : (Nav) -> Unit by screenState::onNavigate
