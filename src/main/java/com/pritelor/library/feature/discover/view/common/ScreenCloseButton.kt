/*
 * Draws a dismiss button by stacking two icons inside one IconButton. A fixed backdrop is tinted
 * with the colour getContrastingColor derives from tintColor, and a swappable foreground icon is
 * tinted with tintColor itself. Tapping either one calls onDismiss.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.util.getContrastingColor
import com.pritelor.library.feature.schedule.R

/**
 * Only iconId changes the foreground; the backdrop resource is fixed, so a custom iconId is still
 * drawn over the same backdrop.
 */
@Composable
internal fun ScreenCloseButton(
    tintColor: Color,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    iconId: Int = R.drawable.ic_close_circle,
    semantics: DiscoverSemantics,
) {
    // Padding is chained after the caller's modifier, so it adds inset only at start and top,
    // inside any size the caller set.
    IconButton(
        modifier = modifier
            .padding(
                start = dimensionResource(R.dimen.discover_padding_small),
                top = dimensionResource(R.dimen.discover_padding_large),
            ),
        onClick = { onDismiss() },
    ) {
        // Contrasting backdrop drawn beneath the tinted close icon
        Icon(
            painter = painterResource(R.drawable.ic_close_circle_x),
            tint = getContrastingColor(tintColor),
            contentDescription = semantics.closeAccessibilityButton(),
        )
        // Drawn second, so it paints over the backdrop; swapping the two Icon calls would put the
        // backdrop on top of it.
        Icon(
            painter = painterResource(id = iconId),
            tint = tintColor,
            contentDescription = semantics.closeAccessibilityButton(),
        )
    }
}
