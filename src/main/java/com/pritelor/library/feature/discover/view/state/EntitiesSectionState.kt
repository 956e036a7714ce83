/*
 * What the entities section draws with: its card and title colours, the "view all" title and
 * colour, and the picture of entities without one (the theme's, if it names one).
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Stable
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.util.parseColor
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

@Stable
class EntitiesSectionState(
    theme: DiscoverTheme,
    semantics: DiscoverSemantics
) {
    val showMoreButtonTitle = semantics.showMoreButtonTitle()
    val showMoreButtonTextColor = theme.containerShowMoreButtonTextColor.parseColor()
    val discoverEntitiesTitleTextColor = theme.discoverEntitiesTitleTextColor.parseColor()
    val discoverEntitiesSubtitleTextColor = theme.discoverEntitiesSubtitleTextColor.parseColor()
    val discoverEntitiesBackgroundColor = theme.discoverEntitiesBackgroundColor.parseColor()
    val emptyEntityImagePlaceholder = theme.entityEmptyViewImage
    val containerTitleTextColor = theme.containerTitleTextColor.parseColor()
}
