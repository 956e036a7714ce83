/*
 * Caches the empty-section state across recompositions. It is rebuilt only when one of the
 * empty-view or container colors listed as keys changes, or when the semantics object changes.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

@Composable
fun rememberEmptySectionState(
    theme: DiscoverTheme,
    semantics: DiscoverSemantics
): EmptySectionState {
    return remember(
        theme.emptyTitleTextColor,
        theme.emptySubtitleTextColor,
        theme.emptyActionButtonTextColor,
        theme.emptyActionButtonBgColor,
        theme.containerTitleTextColor,
        theme.containerSubtitleTextColor,
        theme.containerBackgroundColor,
        semantics
    ) {
        // Other theme fields the constructor may read do not cause a rebuild on their own.
        EmptySectionState(theme, semantics)
    }
}
