/*
 * The rounded-corner shapes of DiscoverScreenTheme (and of the schedule's bottom sheets that reuse
 * it).
 */
package com.pritelor.library.feature.discover.view.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
