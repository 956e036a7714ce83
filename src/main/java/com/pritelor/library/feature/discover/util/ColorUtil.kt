/*
 * Colour helpers of the Discover sections: a theme colour int as a Compose colour, a colour that
 * stands out against another (dark on light, light on dark), and a vertical gradient background.
 */
package com.pritelor.library.feature.discover.util

import androidx.annotation.ColorInt
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/** This colour int (ARGB) as a Compose [Color]. */
fun @receiver:ColorInt Int.parseColor(): Color = Color(this)

/** Black behind a light [color], white behind a dark one. */
fun getContrastingColor(color: Color): Color =
    if (color.luminance() > 0.5f) Color.Black else Color.White

/** Paints a top-to-bottom gradient through [colors] behind the content. */
fun Modifier.gradientBackground(colors: List<Color>): Modifier =
    background(Brush.verticalGradient(colors))
