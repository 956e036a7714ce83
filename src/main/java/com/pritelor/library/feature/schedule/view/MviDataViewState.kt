/*
 * The view state an MviDataFragment renders: loading, an error, or the data (empty data shows the
 * empty view in its emptyState).
 */
package com.pritelor.library.feature.schedule.view

interface MviDataViewState<D> {
    val loading: Boolean
    val data: D?
    val error: Throwable?

    /** The empty view's state to show when there is no data. */
    val emptyState: Int get() = 0
}
