/*
 * Reads a dimension resource and reuses its dp number as sp, so 14dp becomes 14.sp.
 */
package com.pritelor.library.feature.discover.util

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun fontDimensionResource(
    @DimenRes id: Int
): TextUnit = dimensionResource(id = id).value.sp
