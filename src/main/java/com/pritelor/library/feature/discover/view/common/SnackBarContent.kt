/*
 * Previews SnackBar with fixed sample text, an Undo action and no dismiss icon.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * A composable Snackbar to be used in Discover previews.
 *
 * Displays a message with an action button and no dismiss icon.
 */
@LocalePreviews
@Preview(showBackground = true)
@Composable
fun SnackBarContent() {
    // The action lambda is empty, so tapping Undo in an interactive preview has no effect.
    SnackBar(
        message = "Activity Completed dasdsad hj sdahdjsadh asdsadadadsa",
        actionLabel = "Undo",
        actionClick = {},
        icon = null,
    )
}
