/*
 * Caches the entities-section state across recompositions. It is keyed on the show-more button
 * color, the entity title, subtitle and background colors, the entity empty-view image, the
 * container colors and the semantics.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

@Composable
fun rememberEntitiesSectionState(
    theme: DiscoverTheme,
    semantics: DiscoverSemantics
): EntitiesSectionState {

    return remember (
        theme.containerShowMoreButtonTextColor,
        theme.discoverEntitiesTitleTextColor,
        theme.discoverEntitiesSubtitleTextColor,
        theme.discoverEntitiesBackgroundColor,
        theme.entityEmptyViewImage,
        theme.containerTitleTextColor,
        theme.containerSubtitleTextColor,
        theme.containerBackgroundColor,
        semantics
    ) {
        // The full theme is passed in, but only the keys above decide when this runs again.
        EntitiesSectionState(theme, semantics)
    }
}
