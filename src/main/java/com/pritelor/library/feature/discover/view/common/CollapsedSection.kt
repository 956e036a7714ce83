/*
 * The frame of a collapsed Discover container: a card with the container's title, its content
 * (usually a ModulesRow of CollapsedSectionCards) and, when the container has more to show, a
 * "view all" footer that hands the container's link to onShowMore.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.schedule.R

/**
 * Draws a full-width column of an optional header, the caller's content and an optional footer. An
 * empty title drops the header, and showMoreInfo false drops the footer, so deeplink and
 * onShowMore are then not used.
 */
@Composable
fun CollapsedSection(
    title: String,
    showMoreInfo: Boolean,
    deeplink: String,
    onShowMore: (String) -> Unit,
    titleColor: Color,
    showMoreButtonTitle: String,
    showMoreButtonTitleColor: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The caller's modifier comes first and the width and vertical padding are added after it, so
    // callers cannot remove them. The column itself has no horizontal padding, so the header and
    // any ModulesRow add their own.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(R.dimen.discover_padding_small)),
    ) {
        // An empty title leaves out the header entirely, and the content then starts right below
        // the top padding.
        if (title.isNotEmpty()) {
            SectionHeader(
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.discover_padding_small)),
                title = title,
                textColor = titleColor,
            )
        }
        // The content is drawn between the header and the footer with no padding added here.
        content()
        if (showMoreInfo) {
            // The footer gets the container's link together with onShowMore. It is centred under
            // the content and kept apart from it by the small padding.
            SectionFooter(
                text = showMoreButtonTitle,
                footerTextColor = showMoreButtonTitleColor,
                footerTextFontSize = fontDimensionResource(R.dimen.discover_container_show_more_button_text_font),
                deeplink = deeplink,
                onShowMore = onShowMore,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = dimensionResource(R.dimen.discover_padding_small)),
            )
        }
    }
}

/** A horizontally scrolling row of a collapsed container's cards, all as tall as the tallest. */
@Composable
fun ModulesRow(content: @Composable RowScope.() -> Unit) {
    // IntrinsicSize.Max gives the row the height of its tallest child, which the cards then fill.
    // Because the padding comes after horizontalScroll, the end spacing scrolls along with the
    // cards. spacedBy puts the small gap only between cards, not before the first or after the
    // last.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = dimensionResource(R.dimen.discover_padding_small)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.discover_padding_small)),
        content = content,
    )
}

/** One card of a ModulesRow: rounded, flat, a fixed width, filling the row's height. */
@Composable
fun CollapsedSectionCard(
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // fillMaxHeight only evens out the card heights inside a row whose height is fixed, as
    // ModulesRow's intrinsic height does. The caller's modifier is applied before the fixed width.
    Card(
        modifier = modifier.width(CARD_WIDTH.dp).fillMaxHeight(),
        shape = RoundedCornerShape(dimensionResource(R.dimen.discover_container_radius)),
        backgroundColor = backgroundColor,
        elevation = dimensionResource(R.dimen.discover_container_elevation),
        content = content,
    )
}

/**
 * The card width in dp that every CollapsedSectionCard uses.
 */
private const val CARD_WIDTH = 280
