/*
 * Content for one lazy list item. It turns full screen mode off when the item enters the
 * composition, then draws a top spacer and a date header. Colour comes from discoverScreenState
 * and padding from a dimension resource.
 */
package com.pritelor.library.feature.discover.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp

import com.pritelor.library.feature.discover.view.common.DateHeader
import com.pritelor.library.feature.discover.view.state.DiscoverScreenState
import com.pritelor.library.feature.schedule.R

import kotlinx.coroutines.CoroutineScope

internal class DiscoverScreenDateHeader(private val enableFullScreen: (Boolean) -> Unit, private val combinedTopPadding: Dp, private val discoverScreenState: DiscoverScreenState, private val formattedDate: Pair<String, String>) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
            // When the caller's changed flags report nothing new and the composer is skipping, the
            // previous output is kept. The body, including the effect, does not run again.
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // A constant Unit key means the effect starts once when the item enters the
                // composition and is never restarted by recomposition. Even a rebuilt block with a
                // new enableFullScreen does not restart it.
                val value = Unit
                composer.startReplaceableGroup(1634781025)
                // The suspend block is rebuilt only when enableFullScreen changes, or on first
                // composition.
                val invalid = composer.changed(enableFullScreen)
                var rememberedValue = composer.rememberedValue()
                if (invalid || rememberedValue == Composer.Empty) {
                    // Leaves full screen mode once this item enters the composition.
                    val effect: suspend CoroutineScope.() -> Unit = {
                        enableFullScreen(false)
                    }
                    rememberedValue = effect
                    composer.updateRememberedValue(rememberedValue)
                }
                @Suppress("UNCHECKED_CAST")
                val block = rememberedValue as suspend CoroutineScope.() -> Unit
                composer.endReplaceableGroup()
                // When the lazy list removes this item, for example after it scrolls away, and
                // later brings it back, the effect runs again and calls enableFullScreen(false)
                // again.
                LaunchedEffect(value, block, composer, 70)
                // Vertical space equal to combinedTopPadding comes before the header.
                Spacer(Modifier.height(combinedTopPadding), composer, 0)
                val color = discoverScreenState.dateHeaderTextColor
                // The padding is read from resources through the composer, so it follows the
                // current configuration.
                val modifier = Modifier.padding(dimensionResource(R.dimen.discover_padding_medium, composer, 0))
                DateHeader(
                    modifier = modifier,
                    date = formattedDate,
                    color = color,
                    composer = composer,
                    changed = 48,
                    default = 120,
                )
            }
        }
}
