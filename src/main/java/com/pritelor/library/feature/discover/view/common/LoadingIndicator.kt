/*
 * Loading indicators: the whole screen's (a centred spinner) and a container's (its title over a
 * spinner, in the container's colours).
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit
import com.pritelor.library.feature.schedule.R

/**
 * The screen-wide loading state is a default spinner centred in all the space it is given.
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    // fillMaxSize is added after the caller's modifier, so the box always takes all the available
    // space.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * A container that is still loading keeps its title, colour and title size, with the spinner
 * beneath it.
 */
@Composable
fun ContainerLoadingIndicator(
    title: String,
    backgroundColor: Color,
    titleColor: Color,
    titleFontSize: TextUnit,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the padding, so the colour also fills the padded edge. The
    // column centres its children horizontally.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(dimensionResource(R.dimen.discover_padding_small)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title is pulled back to the start edge, while only the spinner stays centred.
        SectionHeader(
            modifier = Modifier.align(Alignment.Start),
            title = title,
            textColor = titleColor,
            textFontSize = titleFontSize,
        )
        // The medium padding keeps the spinner clear of the title and of the container's bottom
        // edge.
        CircularProgressIndicator(modifier = Modifier.padding(dimensionResource(R.dimen.discover_padding_medium)))
    }
}
