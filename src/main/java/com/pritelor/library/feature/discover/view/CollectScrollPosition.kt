/*
 * Reports the first item's scroll offset while the list sits at its top item, and suspends until
 * the calling coroutine is cancelled.
 */
package com.pritelor.library.feature.discover.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.filter

suspend fun collectScrollPosition(
    scrollState: LazyListState,
    onScroll: (Int) -> Unit,
) {
    return snapshotFlow {
        scrollState.firstVisibleItemScrollOffset
    }
        .filter { scrollState.firstVisibleItemIndex == 0 }
        .collect { onScroll.invoke(it) }
}
