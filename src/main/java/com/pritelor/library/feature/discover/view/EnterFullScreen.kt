/*
 * Turns full screen mode on by passing true to the given callback.
 */
package com.pritelor.library.feature.discover.view

import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.enterFullScreen(enableFullScreen: (Boolean) -> Unit) {
    enableFullScreen(true)
}
