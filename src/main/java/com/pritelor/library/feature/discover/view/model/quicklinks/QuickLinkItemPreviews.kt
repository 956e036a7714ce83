/*
 * Renders two design-time previews of QuickLinkItem that differ only in darkOverlay,
 * so both background modes can be compared. Each preview builds a sample QuickLink, reads the
 * overlay and font colours from resources, fixes the item's size and passes empty click lambdas,
 * because a preview needs no interaction.
 */
package com.pritelor.library.feature.discover.view.model.quicklinks

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.pritelor.library.feature.discover.domain.model.quicklinks.QuickLink
import com.pritelor.library.feature.schedule.R

/**
 * The quick links item preview.
 */
@Preview
@Composable
private fun PreviewQuickLinksItem() {
    // Constructor arguments are positional: deeplink, label, then an image address, in QuickLink's
    // declared order.
    val link =
        QuickLink("deeplink", "Quick link", "https://images.pexels.com/photos/255379/pexels-photo-255379.jpeg")
    // colorResource is a composable call, so the colours are resolved here inside the preview
    // rather than outside composition.
    val darkOverlayColor = colorResource(R.color.discover_quick_links_dark_overlay_color)
    val fontColor = colorResource(R.color.discover_quick_links_font_color)
    // The width reuses the height dimension times three, giving a 3:1 item; for example, a 100dp
    // height yields a 300dp width.
    QuickLinkItem(
        modifier = Modifier
            .height(dimensionResource(R.dimen.discover_quick_links_height))
            .width(dimensionResource(R.dimen.discover_quick_links_height) * 3),
        quickLink = link,
        darkOverlay = true,
        darkOverlayColor = darkOverlayColor,
        fontColor = fontColor,
        onItemClick = {},
        onTrack = {}
    )
}

/**
 * The quick links item preview without a transparent background.
 */
@Preview
@Composable
private fun PreviewQuickLinksItemWithoutOverlay() {
    val link =
        QuickLink("deeplink", "Quick link", "https://images.pexels.com/photos/255379/pexels-photo-255379.jpeg")
    val darkOverlayColor = colorResource(R.color.discover_quick_links_dark_overlay_color)
    val fontColor = colorResource(R.color.discover_quick_links_font_color)
    // Same sample data and sizing as the first preview, so darkOverlay is the only
    // thing that changes between them.
    QuickLinkItem(
        modifier = Modifier
            .height(dimensionResource(R.dimen.discover_quick_links_height))
            .width(dimensionResource(R.dimen.discover_quick_links_height) * 3),
        quickLink = link,
        darkOverlay = false,
        darkOverlayColor = darkOverlayColor,
        fontColor = fontColor,
        onItemClick = {},
        onTrack = {}
    )
}
