/*
 * Builds the schedule screen in Compose: a Scaffold that embeds the XML schedule layout through
 * AndroidView and, while showBottomSheet is true, adds the easy-filter bottom sheet. The selection
 * state lives with the caller, so this class receives current values plus setter callbacks.
 * Listeners wired on the fragment's views push the tapped filter item or the applied
 * public/private option into those setters and then open the sheet, which reads the values back on
 * the next recomposition.
 */
package com.pritelor.library.feature.schedule.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import com.pritelor.library.feature.filters.domain.FilterTreeItem
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.model.Theme
import kotlinx.coroutines.CoroutineScope

/** Composable content for [ScheduleFragment.onCreateView]. */
@OptIn(ExperimentalMaterial3Api::class)
internal class ScheduleFragmentOnCreateViewContent(
    private val inflater: LayoutInflater,
    private val container: ViewGroup?,
    private val composeView: ComposeView,
    private val fragment: ScheduleFragment,
    private val filterTheme: FilterTheme,
    private val resultsCount: Int,
    private val showBottomSheet: Boolean,
    private val selectedFilterTreeItemId: String,
    private val onFilterTreeItemSelectedId: (String) -> Unit,
    private val setShowBottomSheet: (Boolean) -> Unit,
    private val sheetState: SheetState,
    private val selectedFilterTreeItemChildrenIds: List<String>,
    private val scope: CoroutineScope,
    private val selectedFilterTreeItemName: String,
    private val filterTreeItemIndex: Int,
    private val onFilterTreeItemSelectedChildrenIds: (List<String>) -> Unit,
    private val onFilterTreeItemSelectedItemName: (String) -> Unit,
    private val onFilterTreeItemIndex: (Int) -> Unit,
) {
    /**
     * Each composition re-reads the use case, the filter strings and the display list and
     * recomputes the apply label before drawing the Scaffold.
     */
    @Composable
    operator fun invoke() {
        val scheduleFilterModel = fragment.appComponent.scheduleEasyFiltersUseCase
        val strings = fragment.filterRegistry.getSemantics(fragment.filterId)
        val displayList = scheduleFilterModel.scheduleShowList
        // If resultsCount equals maxCount, the "all" text wins, then zero gives "none", otherwise
        // the count text. With maxCount 40: 40 gives all, 0 gives none, 12 gives
        // applyButtonText(12). A null view model never matches, so it falls through to the count
        // checks.
        val applyLabel =
            if (fragment.filterDataViewModelSchedule?.maxCount == resultsCount)
                strings.applyButtonAllText
            else if (resultsCount == 0)
                strings.applyButtonNoneText
            else
                strings.applyButtonText(resultsCount)
        // Remembered across recompositions and starts empty; the pair splits the current value
        // from its setter.
        val (selectedOption, onOptionSelected) = remember { mutableStateOf("") }
        // Runs on every composition and hands the fragment this setter, so fragment code can
        // change the selected option.
        fragment.setComposeOnOptionSelected(onOptionSelected)
        // Scaffold hosting the schedule view and the easy-filter bottom sheet
        Scaffold { paddingValues ->
            // Schedule content
            AndroidView(factory = { _ ->
                // Inflate views from XML:
                val rootView =
                    inflater.inflate(
                        R.layout.fragment_schedule,
                        container,
                        false,
                    )
                rootView.setBackgroundColor(
                    Theme.getColor(
                        composeView.context,
                        com.xomodigital.azimov.R.color.default_main_bg,
                    ),
                )

                fragment.fragmentView = rootView
                fragment.initViews(rootView)
                fragment.setShowBottomSheetCall {
                    // The fragment calls this with the tapped tree item and its index; AndroidView
                    // runs the factory only when the view is created, so these listeners keep the
                    // callbacks passed at that time.
                    filterTreeItem: FilterTreeItem,
                    index,
                    ->
                    fragment.filterDataViewModelSchedule?.let {
                        // Stores the current filters and count as the fragment's original values
                        // before the sheet opens; this is skipped when the view model is null.
                        fragment.setOriginalValues(
                            it.getFilters(),
                        )
                        fragment.setOriginalCount(it.currentCount)
                    }
                    // Copies the item's id, child ids, name and index into caller state so the
                    // sheet renders that item.
                    onFilterTreeItemSelectedId(filterTreeItem.id)
                    onFilterTreeItemSelectedChildrenIds(
                        filterTreeItem.children.map { it.id },
                    )
                    onFilterTreeItemSelectedItemName(filterTreeItem.name)
                    onFilterTreeItemIndex(index)
                    // Opens the sheet last, after all selection state has been set.
                    setShowBottomSheet(true)
                }
                fragment.publicPrivateSelector.setOnClickListener {
                    fragment.publicPrivateSelector.appliedOption?.let {
                        // Only a non-null applied option replaces the selection; otherwise the
                        // previous value stays.
                        onOptionSelected(it)
                    }
                    setShowBottomSheet(true)
                }
                rootView
            })
            // The sheet is composed only while this flag is true; the sheet gets
            // setShowBottomSheet so it can close itself.
            if (showBottomSheet) {
                fragment.EasyFilterBottomSheet(
                    selectedFilterTreeItemId,
                    onFilterTreeItemSelectedId,
                    setShowBottomSheet,
                    sheetState,
                    filterTheme,
                    selectedFilterTreeItemChildrenIds,
                    scope,
                    resultsCount,
                    applyLabel,
                    scheduleFilterModel,
                    displayList,
                    selectedOption,
                    onOptionSelected,
                    selectedFilterTreeItemName,
                    filterTreeItemIndex,
                    strings.resetButton,
                )
            }
        }
    }
}
