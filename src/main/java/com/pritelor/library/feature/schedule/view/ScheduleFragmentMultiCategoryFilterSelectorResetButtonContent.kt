/*
 * Renders the reset button's label as bold text. Its colour comes from the filter theme's
 * clearButtonTextColor, passed through the Compose Color constructor. It is meant as row content
 * inside a button.
 */
package com.pritelor.library.feature.schedule.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.pritelor.library.feature.filters.view.theme.FilterTheme

/**
 * Label of the reset button, coloured with the theme's clear button text colour.
 */
internal class ScheduleFragmentMultiCategoryFilterSelectorResetButtonContent(
    private val resetText: String,
    private val filterTheme: FilterTheme
) {

    @Composable
    fun RowScope.Content() {
        // No maxLines or overflow is set here, so a long reset text wraps instead of being
        // ellipsized.
        Text(
            text = resetText,
            color = Color(filterTheme.clearButtonTextColor),
            style = TextStyle(fontWeight = FontWeight.Bold)
        )
    }
}
