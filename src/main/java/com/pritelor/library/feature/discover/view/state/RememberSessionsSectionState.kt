/*
 * Caches the sessions-section state across recompositions. It is keyed on the close-button tint,
 * the session divider color, the three container colors and the semantics object.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

@Composable
fun rememberSessionsSectionState(
    theme: DiscoverTheme,
    semantics: DiscoverSemantics
): SessionsSectionState {
    return remember(
        theme.containerCloseButtonTintColor,
        theme.sessionDividerColor,
        theme.containerTitleTextColor,
        theme.containerSubtitleTextColor,
        theme.containerBackgroundColor,
        semantics
    ) {
        // Any other theme change reuses the earlier instance.
        SessionsSectionState(theme, semantics)
    }
}
