/*
 * Renders the selector button's main label as bold row content, limited to one line.
 */
package com.pritelor.library.feature.schedule.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

/**
 * Single-line bold button label, ellipsized when too long.
 */
internal class ScheduleFragmentMultiCategoryFilterSelectorTextContent(
    private val text: String
) {

    @Composable
    fun RowScope.Content() {
        // Limiting the label to one line with ellipsis overflow keeps the button height fixed
        // however long the text is.
        Text(
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(fontWeight = FontWeight.Bold)
        )
    }
}
