/*
 * The look of one attendee-journey status button: its title and its text, background and border
 * colours.
 */
package com.pritelor.library.feature.discover.view.model.attendeejourney

import androidx.compose.ui.graphics.Color

data class ActivityButtonTheme(
    val title: String,
    val buttonTitleTextColor: Color,
    val buttonBackgroundColor: Color,
    val buttonBorderColor: Color,
)
