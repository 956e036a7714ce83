/*
 * fontDimensionResource called on the dimension resource id: R.dimen.x.fontDimensionResource().
 */
package com.pritelor.library.feature.discover.util

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit

@Composable
fun @receiver:DimenRes Int.fontDimensionResource(): TextUnit = fontDimensionResource(id = this)
