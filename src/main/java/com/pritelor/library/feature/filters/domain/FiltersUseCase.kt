/*
 * A filter set over a list of items: its filters, the items counted against them, the filters'
 * options and applied values, the combined test for a list of values, and storing applied values.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.filters.data.model.FilterValue
import io.reactivex.rxjava3.core.Observable

interface FiltersUseCase {
    /** The key the set is registered under in FiltersAppComponent's registry. */
    val filterId: String
    val filters: List<Filter<*, *>>
    /** The items the filters narrow, for the result counts. */
    fun getCountSource(): Observable<List<Filterable>>

    /** Each filter's options, in filter order. */
    fun allSourceData(): Observable<List<Any?>>

    /** Each filter's applied value, in filter order; emits again when values are stored. */
    fun allValues(): Observable<List<Any?>>

    /** The test an item must pass under [currentValues] (one per filter, in filter order). */
    fun allPredicates(currentValues: List<Any?>): (Filterable) -> Boolean

    /** Applies the values, each matched to its filter by name; filters not named keep theirs. */
    fun storeValues(values: List<FilterValue>)
}
