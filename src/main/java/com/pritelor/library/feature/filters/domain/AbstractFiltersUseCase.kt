/*
 * Base of a filter set: subclasses name the filters (getFilterList) and the counted items
 * (getCountSource). Applied values are kept in memory, starting from each filter's default; an item
 * passes allPredicates when it passes every filter.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.filters.data.model.FilterValue
import com.pritelor.library.feature.schedule.config.DefaultScheduleConfig
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

abstract class AbstractFiltersUseCase(
    override val filterId: String,
    protected val config: ScheduleConfig = DefaultScheduleConfig()
) : FiltersUseCase {

    /**
     * Lazy, so getFilterList, which a subclass implements, runs on first use rather than in this
     * constructor.
     */
    override val filters: List<Filter<*, *>> by lazy { getFilterList() }

    /**
     * Starts from each filter's default, in filter order; as a BehaviorSubject it hands its latest
     * list to every new subscriber.
     */
    private val values: BehaviorSubject<List<Any?>> by lazy {
        BehaviorSubject.createDefault(filters.map { it.defaultValue })
    }

    abstract fun getFilterList(): List<Filter<*, *>>

    abstract override fun getCountSource(): Observable<List<Filterable>>

    /**
     * combineLatest emits only once every filter's source has emitted, then again on any change,
     * with one options value per filter.
     */
    override fun allSourceData(): Observable<List<Any?>> =
        Observable.combineLatest(filters.map { it.sourceData.map { data -> listOf<Any?>(data) } }) { array ->
            array.map { (it as List<*>).first() }
        }

    override fun allValues(): Observable<List<Any?>> = values

    override fun allPredicates(currentValues: List<Any?>): (Filterable) -> Boolean {
        // A currentValues list shorter than filters gives the remaining filters null.
        val predicates = filters.mapIndexed { index, filter -> filter.filterPredicate(currentValues.getOrNull(index)) }
        return { item -> predicates.all { it(item) } }
    }

    override fun storeValues(values: List<FilterValue>) {
        // When two values share a name, the last one wins.
        val byName = values.associateBy { it.name }
        val current = this.values.value ?: filters.map { it.defaultValue }
        // For example, filters [day, time] holding [a, b] and a stored time=c emit [a, c].
        this.values.onNext(filters.mapIndexed { index, filter ->
            if (byName.containsKey(filter.name)) byName.getValue(filter.name).value else current.getOrNull(index)
        })
    }
}
