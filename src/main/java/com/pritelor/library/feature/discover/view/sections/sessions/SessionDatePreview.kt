/*
 * Supplies a composable lambda that shows SessionDate with fixed sample text, black 16sp text on a
 * yellow background, and small padding on the start, end and bottom.
 */
package com.pritelor.library.feature.discover.view.sections.sessions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import com.pritelor.library.feature.schedule.R

val SessionDatePreview: @Composable (() -> Unit) = @Composable {
    // The title and its spoken description get the same string.
    SessionDate(
        title = "Monday, November 14",
        contentDescription = "Monday, November 14",
        color = Color.Black,
        fontSize = 16.sp,
        modifier = Modifier
            .background(Color.Yellow)
            .padding(
                start = dimensionResource(R.dimen.discover_padding_small),
                end = dimensionResource(R.dimen.discover_padding_small),
                bottom = dimensionResource(R.dimen.discover_padding_small),
            ),
    )
}
