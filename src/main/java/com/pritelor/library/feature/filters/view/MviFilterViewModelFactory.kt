/*
 * Makes the filters screen's view model (MviFilterViewModel) for a ViewModelProvider, with the
 * filters app component and the transformer the screen component holds.
 */
package com.pritelor.library.feature.filters.view

import androidx.lifecycle.ViewModel
import com.pritelor.library.feature.filters.FiltersAppComponent
import com.pritelor.mvi.model.MviViewModelFactory

open class MviFilterViewModelFactory(
    protected val filtersAppComponent: FiltersAppComponent,
    protected val transformer: FilterViewModelTransformer
) : MviViewModelFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MviFilterViewModel(filtersAppComponent, transformer) as T
}
