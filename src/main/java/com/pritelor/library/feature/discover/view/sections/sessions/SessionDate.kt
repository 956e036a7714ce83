/*
 * Shows a sessions date heading as one upper-cased line of text, aligned to the start of a
 * full-width column. Screen readers get a description that is separate from the visible text. A
 * preview renders it inside the discover theme.
 */
package com.pritelor.library.feature.discover.view.sections.sessions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme

import java.util.Locale

@Composable
public fun SessionDate(
    title: String,
    contentDescription: String,
    color: Color,
    fontSize: TextUnit,
    modifier : Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title.uppercase(Locale.ROOT),
            modifier = Modifier.semantics {
                // Accessibility gets the caller's string as given, so the preview's "Session 2.5"
                // is announced in mixed case while the screen shows "SESSION 2.5".
                this.contentDescription = contentDescription
            },
            color = color,
            fontSize = fontSize,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun SessionsDateHeaderPreview() {
    DiscoverScreenTheme {
        SessionDate(
            title = "Session 2.5",
            contentDescription = "Session 2.5",
            color = Color.Red,
            fontSize = 17.sp,
        )
    }
}
