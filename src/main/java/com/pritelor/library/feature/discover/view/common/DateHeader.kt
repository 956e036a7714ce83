/*
 * The day the Discover screen is for, above its containers: the formatted day (first of [date])
 * in bold, read out as its long form (second of [date]).
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.theme.boldFontFamily
import com.pritelor.library.feature.schedule.R

@Composable
fun DateHeader(
    modifier: Modifier = Modifier,
    date: Pair<String, String>,
    color: Color,
) {
    Text(
        text = date.first,
        modifier = modifier.semantics { contentDescription = date.second },
        color = color,
        fontFamily = boldFontFamily,
        fontSize = fontDimensionResource(R.dimen.discover_container_title_font),
    )
}
