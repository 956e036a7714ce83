package com.pritelor.library.feature.discover.view.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pritelor.library.feature.schedule.R

/**
 * A reusable Card container.
 *
 * This Composable provides a styled container with customizable background color,
 * corner radius, padding, and elevation.
 *
 * @param color Background color of the card.
 * @param radius Corner radius of the card. Defaults to dimensionResource `discover_container_radius`.
 * @param padding Content padding. Applied on all sides except top. Defaults to dimensionResource `discover_padding_medium`.
 * @param elevation Shadow depth. Defaults to dimensionResource `discover_container_elevation`.
 * @param modifier Modifier to customize layout behavior.
 * @param content Composable slot to render inside the card.
 */

@Composable
fun CardContainer(
    // Background color of the container
    color: Color,

    // Corner radius — resolved via dimensionResource
    radius: Dp = dimensionResource(id = R.dimen.discover_container_radius),

    // Internal padding — reusable design token for consistent spacing
    padding: Dp = dimensionResource(id = R.dimen.discover_padding_medium),

    // Elevation — controls shadow depth for visual hierarchy
    elevation: Dp = dimensionResource(id = R.dimen.discover_container_elevation),

    // Modifier — allows customization of layout behavior (width, height, alignment, etc.)
    modifier: Modifier = Modifier,

    // Content slot — consumers can inject any composable UI here
    content: @Composable () -> Unit
) {
    // Define the shape of the card using rounded corners
    val shape = RoundedCornerShape(radius)

    // Apply padding: consistent horizontal and bottom spacing, but no top padding
    val paddingModifier = modifier
        .fillMaxWidth()
        .padding(
            start = padding,
            top = 0.dp,
            end = padding,
            bottom = padding
        )

    // Render the card with resolved styling and content
    Card(
        modifier = paddingModifier,
        shape = shape,
        backgroundColor = color,
        elevation = elevation,
        content = { content() }
    )
}
