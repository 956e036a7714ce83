/*
 * Previews SectionFooter with its localized show-more string, black 16sp text and a click handler
 * that does nothing.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.pritelor.library.feature.schedule.R

/**
 * Preview entry point for a static Section footer.
 *
 * The footer text is
 * [com.pritelor.library.feature.schedule.R.string.SEMANTICS_discoverv2_container_show_more_button_title].
 *
 * @see SectionFooter
 */
@LocalePreviews
@Preview(showBackground = true)
@Composable
fun SectionFooterContent() {
    // The text is resolved through stringResource, so each locale variant of the preview shows its
    // own translation rather than a fixed literal.
    SectionFooter(
        text = stringResource(R.string.SEMANTICS_discoverv2_container_show_more_button_title),
        footerTextColor = Color.Black,
        footerTextFontSize = 16.sp,
        deeplink = "",
        onShowMore = {},
    )
}
