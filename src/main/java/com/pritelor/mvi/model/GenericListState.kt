/*
 * The state of a plain MVI list of rows (search results, notes): loading, the rows, an error and
 * the list position to restore; PartialGenericListState holds the changes that fold into it.
 */
package com.pritelor.mvi.model

import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel

data class GenericListState(
    override val loading: Boolean = false,
    override val data: List<GenericViewModel> = emptyList(),
    override val error: Throwable? = null,
    override val position: Int? = null
) : MviListState<GenericViewModel>

sealed class PartialGenericListState {
    abstract fun reduce(state: GenericListState): GenericListState

    object Loading : PartialGenericListState() {
        override fun reduce(state: GenericListState) = state.copy(loading = true, error = null)
    }

    data class Rows(val rows: List<GenericViewModel>) : PartialGenericListState() {
        override fun reduce(state: GenericListState) = state.copy(loading = false, data = rows, error = null)
    }

    data class Error(val error: Throwable) : PartialGenericListState() {
        override fun reduce(state: GenericListState) = state.copy(loading = false, error = error)
    }

    data class Position(val position: Int?) : PartialGenericListState() {
        override fun reduce(state: GenericListState) = state.copy(position = position)
    }
}
