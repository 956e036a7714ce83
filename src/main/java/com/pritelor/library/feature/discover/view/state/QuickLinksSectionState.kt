/*
 * What the quick-links section draws with: the label and overlay colours and the container title
 * colour from the theme.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Stable
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.util.parseColor
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme

@Stable
class QuickLinksSectionState(
    theme: DiscoverTheme,
    config: DiscoverConfig
) {
    val quickLinksFontColor = theme.quickLinksFontColor.parseColor()

    /** The overlay's colour; transparent when the config turns the dark overlay off. */
    val quickLinksDarkOverlayColor =
        if (config.quickLinksDarkOverlayEnabled()) theme.quickLinksDarkOverlayColor.parseColor()
        else androidx.compose.ui.graphics.Color.Transparent
    val containerTitleTextColor = theme.containerTitleTextColor.parseColor()
}
