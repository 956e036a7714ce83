/*
 * Renders ContainerLoadingIndicator with fixed sample values so the loading state can be checked
 * in the IDE. It appears in each locale configuration that @LocalePreviews adds, alongside the
 * single named @Preview.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

/**
 * Preview stub for the container loading indicator component.
 *
 * This Composable is used in Preview mode to simulate the visual behavior of the
 * [ContainerLoadingIndicator] without needing to supply full state or data.
 *
 * ## Styling Details
 *
 * - Background color: black
 * - Text color: white
 * - Text label: `"Featured Sessions"`
 * - Font size: 20sp
 * - Padding: top and bottom status bar insets
 *
 * @see ContainerLoadingIndicator
 * @see SnackBarContent
 * @see SectionHeaderContent
 */
@LocalePreviews
@Preview(name = "Section - Discover UI Preview", showBackground = true)
@Composable
fun LoadingIndicatorContent() {
    // Only the top and bottom sides of the status bar insets become padding, so no horizontal
    // inset is applied. Any side where the status bar reports no inset gets zero padding.
    ContainerLoadingIndicator(
        title = "Featured Sessions",                     // Static UI label
        backgroundColor = Color.Black,
        titleColor = Color.White,
        titleFontSize = 20.sp,
        modifier = Modifier
            .padding(
                WindowInsets.statusBars
                    .only(WindowInsetsSides.Top + WindowInsetsSides.Bottom)
                    .asPaddingValues()
            )
    )
}
