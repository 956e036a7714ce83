/*
 * Builds the easy filter bottom sheet body from values captured at construction. A non-empty
 * filter tree item id shows the fragment's multi category selector. An empty id shows the
 * public/private selector instead. Applying from the public/private selector first hides the sheet
 * in the given scope. When that hide job completes, it writes any changed choice back through the
 * fragment's publicPrivateSelector and tracking. Only then is the sheet dismissed through
 * setShowBottomSheet.
 */
package com.pritelor.library.feature.schedule.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.pritelor.library.feature.filters.domain.ScheduleEasyFiltersUseCase
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the easy filter bottom sheet: either the multi category selector for the
 * selected filter tree item, or the public/private selector when no item is selected.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ScheduleFragmentEasyFilterBottomSheetContent(
    private val selectedFilterTreeItemId: String,
    private val fragment: ScheduleFragment,
    private val filterTheme: FilterTheme,
    private val selectedFilterTreeItemChildrenIds: List<String>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val setShowBottomSheet: (Boolean) -> Unit,
    private val resultsCount: Int,
    private val text: String,
    private val selectedFilterTreeItemName: String,
    private val filterTreeItemIndex: Int,
    private val resetText: String,
    private val useCase: ScheduleEasyFiltersUseCase,
    private val showList: List<String>,
    private val selectedOption: String,
    private val onOptionSelected: (String) -> Unit
) {

    @Composable
    fun ColumnScope.Content() {
        Column {
            // An empty id is the signal that no filter tree item is selected, which picks the
            // public/private branch.
            if (selectedFilterTreeItemId.isNotEmpty()) {
                fragment.MultiCategoryFilterSelector(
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
                    resetText
                )
            } else {
                PrivatePublicSelector(
                    stringResource(com.xomodigital.azimov.R.string.apply),
                    useCase.semantics.easyFiltersShowText,
                    filterTheme,
                    showList,
                    selectedOption,
                    onOptionSelected
                ) {
                    // invokeOnCompletion runs whether the hide finished or was cancelled, so the
                    // steps below also run after an interrupted hide.
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // Apply the public/private choice only when it differs from the current one
                        if (fragment.publicPrivateSelector.isChanged(selectedOption)) {
                            val showAllOrder = fragment.appComponent.config.scheduleMyAgendaShowAllOrder()
                            // Looks up the entry whose name equals the selected option in the
                            // configured show-all order; the result is null when no name matches.
                            val filterIdAndName = fragment.appComponent.scheduleEasyFiltersUseCase
                                .jsonToFilterNameAndIds(showAllOrder)
                                .firstOrNull { it.name == selectedOption }
                            // With no matching entry, the id falls back to an empty string.
                            val id = filterIdAndName?.id ?: ""
                            // The persisted update is skipped when the fragment has no filterId;
                            // the refresh, theming and tracking below still run.
                            fragment.filterId?.let { filterId ->
                                fragment.publicPrivateSelector.updatePublicPrivate(filterId, id)
                            }
                            fragment.publicPrivateSelector.refreshSelectedOption(selectedOption)
                            // The selector is styled as active for any choice other than the "all"
                            // option.
                            fragment.publicPrivateSelector.themePublicPrivateSelector(
                                selectedOption != fragment.publicPrivateSelector.allString()
                            )
                            // Receives null when no configured entry matched the selected option.
                            fragment.trackPublicPrivateApply(filterIdAndName)
                        }
                        // Dismisses the sheet only when it is actually hidden. If the hide was
                        // cancelled and the sheet is still visible, the sheet stays shown.
                        if (!sheetState.isVisible) {
                            setShowBottomSheet(false)
                        }
                    }
                }
                // Pads below the public/private selector by the filter header section height.
                Spacer(
                    Modifier.height(
                        dimensionResource(com.pritelor.library.feature.schedule.R.dimen.filters_header_section_height)
                    )
                )
            }
        }
    }
}
