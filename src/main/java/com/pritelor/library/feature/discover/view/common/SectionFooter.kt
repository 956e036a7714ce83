/*
 * Shows centred, clickable footer text below a section; tapping it passes the section's deeplink
 * string to onShowMore, which decides what to open. A preview renders it inside
 * DiscoverScreenTheme at 400 dp wide.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme
import com.pritelor.library.feature.schedule.R

/**
 * Colour and font size have no defaults, so each caller supplies its own styling. The deeplink is
 * forwarded unchanged, with no check for an empty string.
 */
@Composable
internal fun SectionFooter(
    text: String,
    footerTextColor: Color,
    footerTextFontSize: TextUnit,
    deeplink: String,
    onShowMore: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable is chained before padding, so the touch area includes the small padding around the
    // text, not just the text.
    Text(
        text = text,
        modifier = modifier
            .clickable { onShowMore(deeplink) }
            .padding(dimensionResource(R.dimen.discover_padding_small)),
        color = footerTextColor,
        fontSize = footerTextFontSize,
        textAlign = TextAlign.Center,
    )
}

@Preview(widthDp = 400)
@Composable
private fun SessionsSectionFooterPreview() {
    DiscoverScreenTheme {
        // The empty onShowMore lambda means clicking in the preview does nothing.
        SectionFooter(
            text = "Click HERE to see more!!",
            footerTextColor = Color.Black,
            footerTextFontSize = 12.sp,
            deeplink = "test.scheme://test.event/schedule",
            onShowMore = {},
        )
    }
}
