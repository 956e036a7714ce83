/*
 * What the welcome banner draws with: its text and button colours, the gradient laid over its
 * image (when the config enables it), and the banner colour a container gives as hex text.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.annotation.ColorInt
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.util.parseColor

@Stable
class WelcomeSectionState(
    @ColorInt titleTextColor: Int,
    @ColorInt subtitleTextColor: Int,
    @ColorInt buttonTextColor: Int,
    @ColorInt buttonBackgroundColor: Int,
    @ColorInt private val topOpacityColor: Int,
    @ColorInt private val bottomOpacityColor: Int,
    config: DiscoverConfig
) {
    val titleTextColor = titleTextColor.parseColor()
    val subtitleTextColor = subtitleTextColor.parseColor()
    val buttonTextColor = buttonTextColor.parseColor()
    val buttonBackgroundColor = buttonBackgroundColor.parseColor()
    val transparencyLayerEnabled = config.welcomeTransparencyLayerEnabled()

    /** The gradient over the banner image, top colour first. */
    fun gradientColors(): List<Color> = listOf(topOpacityColor.parseColor(), bottomOpacityColor.parseColor())

    /** A "#RRGGBB" or "#AARRGGBB" colour; transparent when [hex] is null or not a colour. */
    fun parseHexColor(hex: String?): Color =
        hex?.let { runCatching { android.graphics.Color.parseColor(it).parseColor() }.getOrNull() }
            ?: Color.Transparent
}
