/*
 * Renders the Discover screen's quick links section: an optional header followed by a row of
 * tappable image tiles, each with a label centred on top. QuickLinksSection reads the links, title
 * and overlay flag from QuickLinksUiState and the colours from QuickLinksSectionState. It chooses
 * between a horizontally scrolling lazy row and a fixed row based on how many links there are, and
 * hands each link to QuickLinkItem for drawing. A tap on a tile first passes a Nav built from the
 * link string to onItemClick, then reports a QuickLinkTrack through onTrack. Two previews show a
 * single tile with the overlay on and off.
 */
package com.pritelor.library.feature.discover.view.model.quicklinks

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.pritelor.library.feature.discover.analytics.QuickLinkTrack
import com.pritelor.library.feature.discover.domain.model.quicklinks.QuickLink
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.common.SectionHeader
import com.pritelor.library.feature.discover.view.state.QuickLinksSectionState
import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme
import com.pritelor.library.feature.discover.view.theme.customFont
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.pojo.Nav

/**
 * The quick links section composable
 *
 * @param quickLinksUiState contains all the data required to generate the section
 * @param quickLinksSectionState Represents the UI state of the Quick Links Section
 * @param onItemClick Click handler
 * @param onTrack Track handler
 */
@Composable
fun QuickLinksSection(
    modifier: Modifier = Modifier,
    quickLinksUiState: QuickLinksUiState,
    quickLinksSectionState: QuickLinksSectionState,
    onItemClick: (Nav) -> Unit,
    onTrack: (QuickLinkTrack) -> Unit,
) {
    // The header is left out when the title is empty, so the tile row then begins the section
    // directly.
    if (quickLinksUiState.title.isNotEmpty()) {
        SectionHeader(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.discover_padding_small)),
            title = quickLinksUiState.title,
            textColor = quickLinksSectionState.containerTitleTextColor
        )
    }

    // With four or more links the tiles scroll; with three or fewer they share one fixed row. Zero
    // links takes the fixed branch and draws an empty padded Row.
    if (quickLinksUiState.quickLinks.size > 3) {
        // The caller's modifier is chained with then, so its settings come before the scrollable
        // and padding added here. Only start and bottom padding are applied, whereas the fixed row
        // also pads the end.
        LazyRow(
            modifier = modifier.then(
                Modifier
                    .scrollable(
                        state = rememberScrollState(),
                        orientation = Orientation.Horizontal
                    )
                    .padding(
                        start = dimensionResource(id = R.dimen.discover_padding_medium),
                        bottom = dimensionResource(id = R.dimen.discover_padding_medium)
                    )
            ),
            horizontalArrangement = Arrangement.spacedBy(
                space = dimensionResource(id = R.dimen.discover_padding_small)
            )
        ) {
            // Each tile's width is a fraction of the LazyRow's width, so it does not depend on the
            // label length. The fraction is a float stored as a dimen resource and read with
            // Resources.getFloat on every composition. For example, a fraction of 0.3 on a 1000 px
            // row gives 300 px tiles.
            items(quickLinksUiState.quickLinks) { quickLink ->
                QuickLinkItem(
                    modifier = Modifier
                        .height(height = dimensionResource(id = R.dimen.discover_quick_links_height))
                        .fillParentMaxWidth(
                            fraction = LocalContext.current.resources.getFloat(
                                R.dimen.discover_quick_links_width_weight_when_scrollable
                            )
                        ),
                    quickLink = quickLink,
                    darkOverlay = quickLinksUiState.darkOverlay,
                    darkOverlayColor = quickLinksSectionState.quickLinksDarkOverlayColor,
                    onItemClick = onItemClick,
                    fontColor = quickLinksSectionState.quickLinksFontColor,
                    onTrack = onTrack
                )
            }
        }
    } else {
        // The fixed layout pads start, end and bottom, spaces tiles by the small padding and
        // aligns them to the top. Every tile has the same height from the dimen resource.
        Row(
            modifier = modifier
                .padding(
                    start = dimensionResource(id = R.dimen.discover_padding_medium),
                    end = dimensionResource(id = R.dimen.discover_padding_medium),
                    bottom = dimensionResource(id = R.dimen.discover_padding_medium),
                ),
            horizontalArrangement = Arrangement.spacedBy(
                dimensionResource(R.dimen.discover_padding_small)
            ),
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f, fill = true) splits the width left after spacing equally among tiles. For
            // example, three links on a row with 900 px left after spacing get 300 px each, and a
            // single link fills the whole row.
            quickLinksUiState.quickLinks.forEach { quickLink ->
                QuickLinkItem(
                    modifier = Modifier
                        .height(height = dimensionResource(id = R.dimen.discover_quick_links_height))
                        .weight(1f, fill = true),
                    quickLink = quickLink,
                    darkOverlay = quickLinksUiState.darkOverlay,
                    fontColor = quickLinksSectionState.quickLinksFontColor,
                    darkOverlayColor = quickLinksSectionState.quickLinksDarkOverlayColor,
                    onItemClick = onItemClick,
                    onTrack = onTrack
                )
            }
        }
    }
}

/**
 * Draws one tile: a clipped, clickable Box that stacks the image behind the label. The caller's
 * modifier sets the size, since this composable only fills the width it is given.
 */
@Composable
fun QuickLinkItem(
    modifier: Modifier = Modifier,
    quickLink: QuickLink,
    darkOverlay: Boolean,
    darkOverlayColor: Color,
    fontColor: Color,
    onItemClick: (Nav) -> Unit,
    onTrack: (QuickLinkTrack) -> Unit,
) {
    // clip is applied before clickable, so the click ripple stays inside the rounded corners. The
    // corner radius reuses the small padding dimension.
    Box(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.discover_padding_small))
            ).clickable {
                // Navigation runs before tracking on every tap. The tracking event reuses the raw
                // link string as its type, together with the label.
                onItemClick(Nav(Uri.parse(quickLink.link)))
                onTrack.invoke(
                    QuickLinkTrack(
                        type = quickLink.link,
                        label = quickLink.label
                    )
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The overlay colour serves as placeholder, error and fallback drawable, so the tile shows
        // a solid colour while loading, when loading fails, or when the data is null. Both caches
        // are enabled explicitly. With darkOverlay on, the Darken tint keeps the darker of the
        // image and the overlay colour in each channel. With it off, the transparent tint leaves
        // the image unchanged. Vertical padding and a separate corner radius inset the image
        // inside the tile.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(quickLink.imageUrl)
                .crossfade(true)
                .placeholder(ColorDrawable(darkOverlayColor.toArgb()))
                .error(ColorDrawable(darkOverlayColor.toArgb()))
                .fallback(ColorDrawable(darkOverlayColor.toArgb()))
                .diskCachePolicy(policy = CachePolicy.ENABLED)
                .memoryCachePolicy(policy = CachePolicy.ENABLED)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(id = R.dimen.discover_padding_smaller))
                .clip(
                    RoundedCornerShape(
                        dimensionResource(R.dimen.discover_quick_links_corner_radius)
                    )
                ),
            contentScale = ContentScale.FillWidth,
            colorFilter = ColorFilter.tint(
                color = if (darkOverlay) darkOverlayColor else Color.Transparent,
                blendMode = BlendMode.Darken
            )
        )

        // The label is centred over the image and capped at two lines. Its size, weight and font
        // family all come from resources, so the styling can be changed without editing this code.
        Text(
            text = quickLink.label,
            modifier = Modifier
                .align(alignment = Alignment.Center)
                .padding(dimensionResource(R.dimen.discover_padding_small))
                .wrapContentWidth(),
            color = fontColor,
            fontSize = fontDimensionResource(id = R.dimen.discover_quick_links_font),
            fontWeight = FontWeight(
                weight = integerResource(id = R.integer.discover_quick_links_font_weight)
            ),
            fontFamily = customFont(
                Theme.getDimensionIntRes(R.integer.discover_quick_links_text_style)
            ),
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}

/**
 * Preview with the overlay enabled: the blue overlay darkens the image under a cyan label, and
 * both callbacks do nothing.
 */
@Preview
@Composable
private fun QuickLinkItemOverlayEnabledPreview() {
    // The preview is wrapped in DiscoverScreenTheme so the tile renders inside the same theme as
    // the Discover screen.
    DiscoverScreenTheme {
        QuickLinkItem(
            quickLink = QuickLink(
                label = "Button 1",
                link = "sample.example",
                imageUrl = "https://images.example/image.jpg"
            ),
            darkOverlay = true,
            darkOverlayColor = Color.Blue,
            onItemClick = {},
            fontColor = Color.Cyan,
            onTrack = {}
        )
    }
}

/**
 * Same tile with darkOverlay false, so blue shows up only as the placeholder or error colour and
 * never as a tint.
 */
@Preview
@Composable
private fun QuickLinkItemOverlayDisabledPreview() {
    // Uses the same data and theme as the enabled preview, so the two can be compared side by
    // side.
    DiscoverScreenTheme {
        QuickLinkItem(
            quickLink = QuickLink(
                label = "Button 1",
                link = "sample.example",
                imageUrl = "https://images.example/image.jpg"
            ),
            darkOverlay = false,
            darkOverlayColor = Color.Blue,
            onItemClick = {},
            fontColor = Color.Cyan,
            onTrack = {}
        )
    }
}
