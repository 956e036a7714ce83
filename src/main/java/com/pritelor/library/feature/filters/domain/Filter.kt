/*
 * One filter of a filter set: its title and name, its kind, the options it offers (sourceData, S)
 * and its value when nothing is chosen (V). filterPredicate turns a chosen value into the test an
 * item must pass; a value of the wrong shape lets every item through.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.filters.types.FilterType
import io.reactivex.rxjava3.core.Observable

interface Filter<S : Any, V> {
    val title: String
    val name: String
    val filterType: FilterType
    val sourceData: Observable<S>
    val defaultValue: V

    fun filterPredicate(filterValue: Any?): (Filterable) -> Boolean
}
