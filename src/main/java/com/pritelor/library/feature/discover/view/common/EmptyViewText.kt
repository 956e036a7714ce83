/*
 * The title and subtitle texts of Discover's empty states.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.theme.boldFontFamily
import com.pritelor.library.feature.schedule.R

/**
 * The empty-state title is bold, drawn in the container-title font size and centred unless the
 * caller passes another alignment.
 */
@Composable
fun EmptyViewTitle(
    title: String,
    textColor: Color,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
) {
    Text(
        text = title,
        modifier = modifier,
        color = textColor,
        fontSize = fontDimensionResource(R.dimen.discover_container_title_font),
        fontWeight = FontWeight.Bold,
        fontFamily = boldFontFamily,
        textAlign = textAlign,
    )
}

/**
 * The subtitle uses the regular weight and family, in the smaller subtitle font size, and is
 * centred by default like the title.
 */
@Composable
fun EmptyViewSubtitle(
    subtitle: String,
    textColor: Color,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
) {
    Text(
        text = subtitle,
        modifier = modifier,
        color = textColor,
        fontSize = fontDimensionResource(R.dimen.discover_container_subtitle_font),
        textAlign = textAlign,
    )
}
