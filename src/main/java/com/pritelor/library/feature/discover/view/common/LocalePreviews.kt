/*
 * Previews a composable in the app's languages: English and a right-to-left locale.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "English", locale = "en")
@Preview(name = "Arabic (right to left)", locale = "ar")
annotation class LocalePreviews
