/*
 * Remembers one DiscoverScreenState for each combination of intent handler and the two theme
 * colors it needs, so recompositions reuse the same instance.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pritelor.library.feature.discover.view.model.DiscoverViewIntent
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

@Composable
fun rememberDiscoverScreenState(
    onIntent: (DiscoverViewIntent) -> Unit,
    theme: DiscoverTheme,
): DiscoverScreenState {
    // Passing a different onIntent instance counts as a changed key and produces a new state.
    return remember(onIntent, theme.dateHeaderTextColor, theme.containerCloseButtonTintColor) {
        DiscoverScreenState(onIntent, theme.dateHeaderTextColor, theme.containerCloseButtonTintColor)
    }
}
