/*
 * Caches the quick-links state across recompositions.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

@Composable
fun rememberQuickLinksSectionState(
    theme: DiscoverTheme,
    config: DiscoverConfig
): QuickLinksSectionState {

    return remember (
        theme.quickLinksFontColor,
        theme.quickLinksDarkOverlayColor,
        theme.containerTitleTextColor,
        theme.containerSubtitleTextColor,
        theme.containerBackgroundColor,
        config
    ) {
        // This runs again only when the font color, the dark overlay color, a container color or
        // the config object changes. Other theme changes reuse the old state.
        QuickLinksSectionState(theme, config)
    }
}
