/*
 * Renders a bold section title with small padding. It uses boldFontFamily and the container-title
 * font dimension unless the caller overrides them. Long titles wrap to at most three lines and end
 * in an ellipsis.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme
import com.pritelor.library.feature.discover.view.theme.boldFontFamily
import com.pritelor.library.feature.schedule.R

/**
 * The default textFontSize is resolved on each call from R.dimen.discover_container_title_font
 * through fontDimensionResource; passing a size skips that lookup.
 */
@Composable
internal fun SectionHeader(
    modifier: Modifier = Modifier,
    title: String,
    textColor: Color,
    textFontFamily: FontFamily = boldFontFamily,
    textFontSize: TextUnit = fontDimensionResource(R.dimen.discover_container_title_font),
) {
    // lineHeight stays 24 sp whatever textFontSize is, so with maxLines 3 the text block is capped
    // near 72 sp plus padding. FontWeight.Bold is applied on top of any family passed.
    Text(
        text = title,
        modifier = modifier.padding(dimensionResource(R.dimen.discover_padding_small)),
        color = textColor,
        fontSize = textFontSize,
        fontWeight = FontWeight.Bold,
        fontFamily = textFontFamily,
        lineHeight = 24.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 3,
    )
}

@Preview(widthDp = 400)
@Composable
private fun SectionHeaderPreview() {
    DiscoverScreenTheme {
        // Only title and textColor are given, so the preview shows the default bold family and the
        // resource font size.
        SectionHeader(
            title = "Section Header Title",
            textColor = Color.Black,
        )
    }
}
