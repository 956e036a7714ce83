/*
 * What the empty Discover section draws with: its texts and button link from the semantics and its
 * colours from the theme.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Stable
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.util.parseColor
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

@Stable
class EmptySectionState(
    theme: DiscoverTheme,
    semantics: DiscoverSemantics
) {
    val title = semantics.emptyTitle()
    val subtitle = semantics.emptySubtitle()
    val buttonTitle = semantics.emptyButtonTitle()
    val buttonLink = semantics.emptyButtonLink()
    val titleTextColor = theme.emptyTitleTextColor.parseColor()
    val subtitleTextColor = theme.emptySubtitleTextColor.parseColor()
    val buttonTextColor = theme.emptyActionButtonTextColor.parseColor()
    val buttonBackgroundColor = theme.emptyActionButtonBgColor.parseColor()
    val containerBackgroundColor = theme.containerBackgroundColor.parseColor()
}
