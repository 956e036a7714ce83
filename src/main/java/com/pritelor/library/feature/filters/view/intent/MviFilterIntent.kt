/*
 * What the filters screen asks of its view model: load a filter set, change or reset values, change a widget's state, undo category changes, apply.
 */
package com.pritelor.library.feature.filters.view.intent

import com.pritelor.library.feature.filters.view.model.FilterViewModel

sealed class MviFilterIntent {
    object Loading : MviFilterIntent()
    data class Initialize(val filterId: String?) : MviFilterIntent()
    /** The filter at [index] now has [filterValue]. */
    data class Update(val index: Int, val filterValue: Any?) : MviFilterIntent()
    data class UpdateState(val index: Int, val newState: Any?) : MviFilterIntent()
    object Apply : MviFilterIntent()
    object Reset : MviFilterIntent()
    /** Puts back the values and count the screen had before a category sheet was opened. */
    data class UndoCategoryChanges(val originalValues: List<FilterViewModel>, val originalCount: Int) : MviFilterIntent()
}
