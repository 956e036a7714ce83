/*
 * Previews SectionHeader with a fixed title and colours. The header is styled entirely through its
 * modifier so that it looks like the rounded top edge of a card.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A stateless Composable that renders the header for a Discover section in preview mode.
 *
 * This header represents a static label that introduces a specific section (like "Featured Sessions")
 * during rendering — especially in previews or development tools.
 *
 * @see SectionHeader
 * @see ContainerLoadingIndicator
 */
@LocalePreviews
@Preview(showBackground = true)
@Composable
fun SectionHeaderContent() {
    // Modifier order matters here. Padding comes first, so the clip and the yellow fill sit inside
    // the 16dp horizontal margin. Clipping before background rounds only the top corners of the
    // fill and leaves the bottom corners square.
    SectionHeader(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 0.dp) // Only horizontal padding
            .clip(
                RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            )
            .background(Color.Yellow),
        title = "Featured sessions",
        textColor = Color.Black,
        textFontSize = 20.sp,
    )
}
