/*
 * Caches the welcome-section state across recompositions, built from six theme colors and the
 * config.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

@Composable
fun rememberWelcomeSectionState(
    theme: DiscoverTheme,
    config: DiscoverConfig
): WelcomeSectionState {
    // The keys match the constructor arguments one for one, so any change to a value the state
    // receives also triggers a rebuild.
    return remember(
        theme.welcomeTitleTextColor,
        theme.welcomeSubtitleTextColor,
        theme.welcomeActionButtonTextColor,
        theme.welcomeActionButtonBgColor,
        theme.topOpacityColor,
        theme.bottomOpacityColor,
        config
    ) {
        // The state gets individual colors rather than the theme, so no other theme field reaches
        // it.
        WelcomeSectionState(
            theme.welcomeTitleTextColor,
            theme.welcomeSubtitleTextColor,
            theme.welcomeActionButtonTextColor,
            theme.welcomeActionButtonBgColor,
            theme.topOpacityColor,
            theme.bottomOpacityColor,
            config
        )
    }
}
