/*
 * Holds a fixed composable that shows an indeterminate circular spinner centered in a padded box.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.pritelor.library.feature.schedule.R

/**
 * Callers invoke CollapsedActivitiesProgress() inside a composition.
 */
val CollapsedActivitiesProgress = @Composable
{
    // The padding is read from the discover_padding_medium dimension resource, so resource
    // qualifiers can change the spacing.
    Box(
        modifier = Modifier.padding(
            dimensionResource(id = R.dimen.discover_padding_medium)
        ),
        contentAlignment = Alignment.Center
    ) {
        // With no progress value, the spinner animates indefinitely.
        CircularProgressIndicator()
    }
}
