/*
 * What a schedule list screen shows: the titles of its pages and which one is shown, that page's
 * rows and days, the selected day, the list position to scroll to once, whether the page is
 * empty because of filters or because My Agenda needs a log-in, and an action waiting to take
 * over the screen.
 */
package com.pritelor.library.feature.schedule.view.state

import com.pritelor.library.feature.schedule.view.MviDataViewState
import com.pritelor.library.feature.schedule.view.model.SchedulePageViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.library.feature.schedule.view.widget.empty.DefaultScheduleEmptyViewBuilder

data class ScheduleListViewState(
    override val loading: Boolean = true,
    val pageTitles: List<String> = emptyList(),
    val pageIndex: Int = 0,
    val page: SchedulePageViewModel? = null,
    val dayIndex: Int? = null,
    val position: Int? = null,
    val filtered: Boolean = false,
    val requiresLogin: Boolean = false,
    override val error: Throwable? = null,
    val takeOverRenderState: TakeOverRenderState = TakeOverRenderState.None
) : MviDataViewState<List<ScheduleViewModel>> {

    override val data: List<ScheduleViewModel>? get() = page?.items

    /** My Agenda's log-in page while nobody is signed in, else filtered out or plain empty. */
    override val emptyState: Int
        get() = when {
            requiresLogin -> LOGIN_REQUIRED
            filtered -> DefaultScheduleEmptyViewBuilder.FILTERED_OUT_ALL_ITEMS
            else -> 0
        }

    companion object {
        /** The empty view's state asking to log in (DefaultScheduleEmptyViewBuilder's state 2). */
        const val LOGIN_REQUIRED = 2
    }
}
