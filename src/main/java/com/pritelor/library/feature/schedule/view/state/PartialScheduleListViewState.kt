/*
 * One change to a schedule list's view state, folded into the previous state by reduce.
 */
package com.pritelor.library.feature.schedule.view.state

import com.pritelor.library.feature.schedule.view.model.SchedulePageViewModel

sealed class PartialScheduleListViewState {
    abstract fun reduce(state: ScheduleListViewState): ScheduleListViewState

    /** A page is being loaded: the list shows the loading state, keeping the page titles. */
    data class Loading(val pageTitles: List<String>, val pageIndex: Int) : PartialScheduleListViewState() {
        override fun reduce(state: ScheduleListViewState) = state.copy(
            loading = true, pageTitles = pageTitles, pageIndex = pageIndex, page = null, dayIndex = null,
            position = null, error = null
        )
    }

    /**
     * The page's rows, again each time they change. [position] and [dayIndex] are set on the
     * page's first rows (its next item due, or the day asked for); later rows keep the list where
     * it is.
     */
    data class PageLoaded(
        val page: SchedulePageViewModel,
        val filtered: Boolean,
        val requiresLogin: Boolean,
        val first: Boolean,
        val position: Int?,
        val dayIndex: Int?
    ) : PartialScheduleListViewState() {
        override fun reduce(state: ScheduleListViewState) = state.copy(
            loading = false, page = page, filtered = filtered, requiresLogin = requiresLogin, error = null,
            position = if (first) position else state.position,
            dayIndex = if (first) dayIndex else state.dayIndex
        )
    }

    /** Scroll to [position] (null: the position was restored) with [dayIndex] selected. */
    data class Position(val position: Int?, val dayIndex: Int?) : PartialScheduleListViewState() {
        override fun reduce(state: ScheduleListViewState) =
            state.copy(position = position, dayIndex = dayIndex ?: state.dayIndex)
    }

    data class TakeOver(val takeOverRenderState: TakeOverRenderState) : PartialScheduleListViewState() {
        override fun reduce(state: ScheduleListViewState) = state.copy(takeOverRenderState = takeOverRenderState)
    }

    data class Error(val error: Throwable) : PartialScheduleListViewState() {
        override fun reduce(state: ScheduleListViewState) = state.copy(loading = false, error = error)
    }
}
