/*
 * Draws the empty section of a lazy list from emptySectionState. Navigation from that section goes
 * to discoverScreenState's onNavigate through a bound function reference. The reference is kept in
 * the composition, so the section gets the same function object across recompositions until the
 * screen state changes.
 */
package com.pritelor.library.feature.discover.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.pritelor.library.feature.discover.view.sections.EmptySection
import com.pritelor.library.feature.discover.view.state.DiscoverScreenState
import com.pritelor.library.feature.discover.view.state.EmptySectionState
import com.xomodigital.azimov.pojo.Nav

import kotlin.reflect.KFunction1

internal class DiscoverScreenEmptySection(private val emptySectionState: EmptySectionState, private val discoverScreenState: DiscoverScreenState) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
            // When nothing has changed and the composer is skipping, the earlier output is reused.
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val state = emptySectionState
                val screenState = discoverScreenState
                composer.startReplaceableGroup(1634811345)
                // The key is the screen state alone. A different DiscoverScreenState yields a new
                // bound reference.
                val invalid = composer.changed(screenState)
                var rememberedValue = composer.rememberedValue()
                if (invalid || rememberedValue == Composer.Empty) {
                    // Binds to the screenState instance captured at this moment. Calls go to it
                    // until the reference is rebuilt.
                    rememberedValue = screenState::onNavigate
                    composer.updateRememberedValue(rememberedValue)
                }
                @Suppress("UNCHECKED_CAST")
                val onNavigate = rememberedValue as KFunction1<Nav, Unit>
                composer.endReplaceableGroup()
                // emptySectionState is passed through unchanged.
                EmptySection(
                    state = state,
                    onNavigate = onNavigate,
                    composer = composer,
                    changed = 0,
                    default = 4,
                )
            }
        }
}
