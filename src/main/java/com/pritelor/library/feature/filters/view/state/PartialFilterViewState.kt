/*
 * A change to the filters screen's state, applied by reduce: loading, loaded data, an error, a value change with its new count, a widget state change, new values, a plain count, and applying the values.
 */
package com.pritelor.library.feature.filters.view.state

import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.filters.view.model.FilterDataViewModel
import com.pritelor.library.feature.filters.view.model.FilterViewModel

sealed class PartialFilterViewState {
    abstract fun reduce(state: FilterViewState): FilterViewState

    class Loading : PartialFilterViewState() {
        override fun reduce(state: FilterViewState) = state.copy(loading = true, error = null)
    }

    /**
     * The data; when it comes again (the items or the filters' sources changed), values chosen
     * since loading and not applied yet are kept.
     */
    data class InitialData(val data: FilterDataViewModel) : PartialFilterViewState() {
        override fun reduce(state: FilterViewState): FilterViewState {
            val predicate = state.countPredicate
            val chosen = state.data?.getFilters()?.takeIf { predicate != null && !state.applied && !state.loading }?.associate { it.name to it.currentValue }
                ?: return state.copy(loading = false, data = data, error = null)
            val filters = data.getFilters().map { if (it.name in chosen) it.copy(currentValue = chosen[it.name]) else it }
            return state.copy(loading = false, data = recount(data, filters, predicate!!), error = null)
        }
    }

    data class Error(val error: Throwable) : PartialFilterViewState() {
        override fun reduce(state: FilterViewState) = state.copy(loading = false, error = error)
    }

    /** The filter at [index] takes [filterValue]; the items are counted again with [predicate]. */
    class Count(
        val index: Int,
        val filterValue: Any?,
        val predicate: (List<Any?>) -> (Filterable) -> Boolean
    ) : PartialFilterViewState() {
        override fun reduce(state: FilterViewState): FilterViewState {
            val data = state.data ?: return state
            val filters = data.getFilters().mapIndexed { i, filter -> if (i == index) filter.copy(currentValue = filterValue) else filter }
            return state.copy(data = recount(data, filters, predicate), countPredicate = predicate, applied = false)
        }
    }

    data class UpdateFilterState(val index: Int, val newState: Any?) : PartialFilterViewState() {
        override fun reduce(state: FilterViewState): FilterViewState {
            val data = state.data ?: return state
            val filters = data.getFilters().mapIndexed { i, filter -> if (i == index) filter.copy(state = newState) else filter }
            return state.copy(data = data.copy(filters = filters))
        }
    }

    /** Every filter takes its value from [values], in order; recounted when a count test is known. */
    data class UpdateValues(val values: List<Any?>) : PartialFilterViewState() {
        override fun reduce(state: FilterViewState): FilterViewState {
            val data = state.data ?: return state
            val filters = data.getFilters().mapIndexed { i, filter -> filter.copy(currentValue = values.getOrElse(i) { filter.currentValue }) }
            val predicate = state.countPredicate
            return state.copy(
                data = if (predicate != null) recount(data, filters, predicate) else data.copy(filters = filters),
                applied = false
            )
        }
    }

    data class SimpleCount(val count: Int) : PartialFilterViewState() {
        override fun reduce(state: FilterViewState) = state.copy(data = state.data?.copy(currentCount = count))
    }

    /** Hands the current filters to [apply] (which stores their values) and marks them applied. */
    class Apply(val apply: (List<FilterViewModel>) -> Unit) : PartialFilterViewState() {
        override fun reduce(state: FilterViewState): FilterViewState {
            val data = state.data ?: return state
            apply(data.getFilters())
            return state.copy(applied = true)
        }
    }

    protected fun recount(
        data: FilterDataViewModel,
        filters: List<FilterViewModel>,
        predicate: (List<Any?>) -> (Filterable) -> Boolean
    ): FilterDataViewModel {
        val test = predicate(filters.map { it.currentValue })
        return data.copy(filters = filters, currentCount = data.items.count(test))
    }
}
