/*
 * Gates another FlowCollector on the list's current position, reading firstVisibleItemIndex at the
 * moment each value arrives.
 */
package com.pritelor.library.feature.discover.view

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.FlowCollector

/**
 * ScrollItemFilterCollector
 *
 * FlowCollector only allow scroll to be emitted when [LazyListState.firstVisibleItemIndex] is equal to 0.
 *
 * @property collector Flow collector needed to emit value to scroll state flow
 * @property scrollState Current scroll state
 */
class ScrollItemFilterCollector(
    private val collector: FlowCollector<Int>,
    private val scrollState: LazyListState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Values emitted while another item is first are dropped rather than held back, so the
        // wrapped collector never sees them later.
        if (scrollState.firstVisibleItemIndex == 0) {
            collector.emit(value)
        }
    }
}
