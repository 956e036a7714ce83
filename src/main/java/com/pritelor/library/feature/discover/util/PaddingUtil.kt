/*
 * Computes the top padding needed to clear the system status bar plus a standard action bar,
 * returned in Dp.
 */
package com.pritelor.library.feature.discover.util

import androidx.appcompat.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.core.view.WindowInsetsCompat

@Composable
fun getCombinedTopPadding(): Dp {
    val density = LocalDensity.current

    // The status-bar inset comes from the root window in pixels and is converted with the current
    // density.
    val statusBarTop = density.run {
        val view = LocalView.current
        val insets = WindowInsetsCompat.toWindowInsetsCompat(view.rootWindowInsets)
        val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        statusBars.top.toDp()
    }

    // This is appcompat's default action bar height, not the measured height of any actual
    // toolbar.
    val actionBarHeight = dimensionResource(id = R.dimen.abc_action_bar_default_height_material)

    return statusBarTop + actionBarHeight
}
