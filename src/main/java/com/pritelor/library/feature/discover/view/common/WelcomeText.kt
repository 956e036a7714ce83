/*
 * A text of the welcome banner (title or subtitle), cut with an ellipsis after maxLines.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Explicit line height and maxLines let the banner keep its layout; the text is cut with an
 * ellipsis once it reaches maxLines.
 */
@Composable
fun WelcomeText(
    text: String,
    fontSize: TextUnit,
    textColor: Color,
    lineHeight: TextUnit,
    maxLines: Int,
    modifier: Modifier = Modifier,
    fontFamily: FontFamily? = null,
) {
    // A null fontFamily leaves Text to use the family from its default style.
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        fontSize = fontSize,
        fontFamily = fontFamily,
        lineHeight = lineHeight,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
