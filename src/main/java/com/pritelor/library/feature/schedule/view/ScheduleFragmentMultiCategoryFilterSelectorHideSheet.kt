/*
 * A suspend action for a coroutine launch that waits for the bottom sheet's hide to finish and
 * then clears the fragment's bottom sheet disposables.
 */
package com.pritelor.library.feature.schedule.view

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Hides the bottom sheet, then clears the disposables tied to it.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ScheduleFragmentMultiCategoryFilterSelectorHideSheet(
    private val sheetState: SheetState,
    private val fragment: ScheduleFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
        // Runs only after hide returns; if the coroutine is cancelled during the hide, the clear
        // does not happen.
        fragment.bottomSheetDisposables.clear()
    }
}
