/*
 * Holds the screen-level colors and routes navigation requests. A login deep link goes back to the
 * screen's intent handler, and every other path goes to ReplaceInfoUtil.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.annotation.ColorInt
import androidx.compose.runtime.Stable
import com.pritelor.library.feature.discover.util.parseColor
import com.pritelor.library.feature.discover.view.model.DiscoverViewIntent
import com.pritelor.library.feature.schedule.api.domain.model.AuthState
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.util.ReplaceInfoUtil

@Stable
class DiscoverScreenState(
    val onIntent: (DiscoverViewIntent) -> Unit,
    @ColorInt dateHeaderTextColor: Int,
    @ColorInt containerCloseButtonTintColor: Int
) {

    val dateHeaderTextColor = dateHeaderTextColor.parseColor()
    val containerCloseButtonTintColor = containerCloseButtonTintColor.parseColor()

    fun onNavigate(nav: Nav) {
        // This is an exact string match on the path. Only a path equal to LOGIN_DEEPLINK requests
        // sign-in through an AuthChange intent.
        if(nav.path == LOGIN_DEEPLINK) {
            onIntent(DiscoverViewIntent.AuthChange(AuthState.REQUESTED))
        } else {
            ReplaceInfoUtil.post(nav)
        }
    }

    /** A session row was tapped: opens the session's page. */
    fun onSessionClick(nav: Nav) = onNavigate(nav)

    /** An attendee-journey activity was tapped: opens its details. */
    fun onActivityClick(nav: Nav) = onNavigate(nav)

    companion object {
        const val LOGIN_DEEPLINK = "/login"
    }
}
