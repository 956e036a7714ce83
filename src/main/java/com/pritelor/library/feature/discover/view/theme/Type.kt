/*
 * Discover's typography: the Material type scale DiscoverScreenTheme applies, the bold family of
 * titles, and the family for an Android text style value (Typeface.NORMAL, BOLD, ITALIC,
 * BOLD_ITALIC) as a theme's integer resource gives it.
 */
package com.pritelor.library.feature.discover.view.theme

import android.graphics.Typeface
import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.Typeface as ComposeTypeface
import androidx.compose.ui.unit.sp

val typography = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp
    )
)

/** The family section titles and headers use. */
val boldFontFamily: FontFamily = FontFamily(ComposeTypeface(Typeface.DEFAULT_BOLD))

/**
 * The default family in the given Android text style ([Typeface.BOLD], [Typeface.ITALIC], ...);
 * an unknown style gives the normal face.
 */
fun customFont(textStyle: Int): FontFamily =
    FontFamily(ComposeTypeface(Typeface.defaultFromStyle(textStyle)))

