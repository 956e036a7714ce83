/*
 * Captures every argument of one multi category filter selector call so that Compose can run that
 * call again. When the runtime invokes it with a composer and change flags, it forwards all
 * captured values unchanged to ScheduleFragment.restartMultiCategoryFilterSelector, along with the
 * two flag integers captured at creation. It holds no state of its own, so each invocation repeats
 * the same call.
 */
package com.pritelor.library.feature.schedule.view

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import kotlinx.coroutines.CoroutineScope

/**
 * Recomposes the multi category filter selector with the arguments it was first called with.
 */
@OptIn(ExperimentalMaterial3Api::class)
class MultiCategoryFilterSelectorRestart(
    val fragment: ScheduleFragment,
    val filterTheme: FilterTheme,
    val selectedFilterTreeItemId: String,
    val selectedFilterTreeItemChildrenIds: List<String>,
    val scope: CoroutineScope,
    val sheetState: SheetState,
    val setShowBottomSheet: (Boolean) -> Unit,
    val resultsCount: Int,
    val text: String,
    val selectedFilterTreeItemName: String,
    val filterTreeItemIndex: Int,
    val resetText: String,
    val changedFlags: Int,
    val defaultFlags: Int
) : (Composer, Int) -> Unit {

    /**
     * The changed argument comes from the Compose runtime on each restart, unlike changedFlags and
     * defaultFlags, which stay fixed for this instance.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ScheduleFragment.restartMultiCategoryFilterSelector(
            fragment,
            filterTheme,
            selectedFilterTreeItemId,
            selectedFilterTreeItemChildrenIds,
            scope,
            sheetState,
            setShowBottomSheet,
            resultsCount,
            text,
            selectedFilterTreeItemName,
            filterTreeItemIndex,
            resetText,
            changedFlags,
            defaultFlags,
            composer,
            changed
        )
    }
}
