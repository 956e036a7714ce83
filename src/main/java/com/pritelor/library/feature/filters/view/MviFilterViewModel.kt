/*
 * Runs the filter screen as an MVI pipeline. Intents from intentBridge, starting with Loading, are
 * mapped by mapIntent to partial states, folded into a FilterViewState by scan, and then shared.
 * The use case is chosen by an Initialize intent and kept in a mutable field, which Update, Reset
 * and Apply read later. Those intents therefore emit Error, or do nothing, until an Initialize has
 * found a use case. The pipeline subscribes on the io scheduler, replays the latest state to late
 * subscribers, and has its upstream disposed in onCleared.
 */
package com.pritelor.library.feature.filters.view

import com.pritelor.library.feature.filters.FiltersAppComponent
import com.pritelor.library.feature.filters.data.model.FilterValue
import com.pritelor.library.feature.filters.domain.FiltersUseCase
import com.pritelor.library.feature.filters.view.intent.MviFilterIntent
import com.pritelor.library.feature.filters.view.model.FilterDataViewModel
import com.pritelor.library.feature.filters.view.model.FilterViewModel
import com.pritelor.library.feature.filters.view.state.FilterViewState
import com.pritelor.library.feature.filters.view.state.PartialFilterViewState
import com.pritelor.mvi.model.MviViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers

open class MviFilterViewModel(
    protected open val filtersAppComponent: FiltersAppComponent,
    protected open val transformer: FilterViewModelTransformer
) : MviViewModel<MviFilterIntent, FilterViewState, PartialFilterViewState>() {

    /**
     * Set by autoConnect when the first subscriber connects. It is null until then, so onCleared
     * before any subscription disposes nothing.
     */
    protected var connection: Disposable? = null
    protected open var useCase: FiltersUseCase? = null

    override val initialIntent: MviFilterIntent.Loading = MviFilterIntent.Loading
    override val initialState: FilterViewState = FilterViewState(true)

    /**
     * replay(1) with autoConnect(1) starts the upstream once, at the first subscriber. It keeps
     * running after all subscribers leave, until connection is disposed, and later subscribers get
     * the latest state at once. flatMap merges the inner streams, so a long-lived InitialData
     * stream keeps emitting alongside the partial states of later intents.
     */
    val filterViewState: Observable<FilterViewState> by lazy {
        intentBridge
            .startWithItem(initialIntent)
            .flatMap { mapIntent(it) }
            .scan(initialState) { state, partialState -> partialState.reduce(state) }
            .subscribeOn(Schedulers.io())
            .replay(1)
            .autoConnect(1) { connection = it }
    }

    override fun mapIntent(intent: MviFilterIntent): Observable<PartialFilterViewState> {
        return when (intent) {
            is MviFilterIntent.Initialize -> loadFilters(intent)
            is MviFilterIntent.Update -> updateFilter(intent)
            is MviFilterIntent.UpdateState -> updateState(intent)
            is MviFilterIntent.Apply -> applyFilter()
            is MviFilterIntent.Loading -> Observable.just(PartialFilterViewState.Loading())
            is MviFilterIntent.Reset -> resetFilters()
            is MviFilterIntent.UndoCategoryChanges -> changeTo(intent.originalValues, intent.originalCount)
        }
    }

    protected open fun loadFilters(intent: MviFilterIntent.Initialize): Observable<PartialFilterViewState> {
        // Skip update if same useCase was intended
        if (useCase?.filterId == intent.filterId) {
            // Sending Initialize again with the current id emits nothing and keeps the existing
            // stream. A null id while no use case is set also ends here, since null equals null.
            return Observable.empty()
        }
        // If there is no id, or the lookup gives null, the elvis branch below emits Error.
        useCase = if (intent.filterId != null) {
            filtersAppComponent.registry.getUseCase(intent.filterId)
        } else {
            null
        }
        // Emits Loading first, then InitialData whenever the transformed filters or the count
        // source change. An error from either stream ends only this inner stream, with an Error
        // state, rather than failing the whole pipeline.
        return useCase?.let { useCase ->
            Observables.combineLatest(
                transformer.transformFilters(useCase),
                useCase.getCountSource()
            ).map<PartialFilterViewState> { (transformedFilters, count) ->
                val currentValues = transformedFilters.map { it.currentValue }
                // Example: count holds 10 items and the predicate built from the current values
                // matches 4 of them, so total is 10 and current is 4.
                val predicate = useCase.allPredicates(currentValues)
                val total = count.size
                val current = count.filter(predicate).size
                PartialFilterViewState.InitialData(
                    FilterDataViewModel(transformedFilters, total, current, count)
                )
            }.subscribeOn(Schedulers.io())
                .onErrorReturn { PartialFilterViewState.Error(it) }
                .startWithItem(PartialFilterViewState.Loading())

        } ?: Observable.just(PartialFilterViewState.Error(Throwable("Use Case for filter id ${intent.filterId} not found.")))
    }

    protected open fun updateFilter(intent: MviFilterIntent.Update): Observable<PartialFilterViewState> {
        return useCase?.let {
            // Passed as a function, so the reducer can build the predicate from the updated value
            // list. It uses the use case captured here, not whatever is in the field at reduce
            // time.
            val predicate = { currentValues: List<Any?> -> it.allPredicates(currentValues) }
            Observable.just(PartialFilterViewState.Count(intent.index, intent.filterValue, predicate))
        } ?: Observable.just(PartialFilterViewState.Error(Throwable("Use Case is null.")))
    }

    protected open fun updateState(intent: MviFilterIntent.UpdateState): Observable<PartialFilterViewState> {
        return Observable.just(PartialFilterViewState.UpdateFilterState(intent.index, intent.newState))
    }

    protected open fun resetFilters(): Observable<PartialFilterViewState> {
        return useCase?.let { useCase ->
            val defaultValues = useCase.filters.mapNotNull { it.defaultValue }
            Observable.just(PartialFilterViewState.UpdateValues(defaultValues))
        } ?: Observable.just(PartialFilterViewState.Error(Throwable("Use Case is null.")))
    }

    protected open fun changeTo(
        originalValues: List<FilterViewModel>,
        originalCount: Int
    ): Observable<PartialFilterViewState> {
        // SimpleCount is emitted before UpdateValues, so the reducer restores the count first and
        // the values second.
        return Observable.just(
            PartialFilterViewState.SimpleCount(originalCount),
            PartialFilterViewState.UpdateValues(originalValues.map { it.currentValue })
        )
    }

    protected open fun applyFilter():
            Observable<PartialFilterViewState> =
        Observable.just(
            PartialFilterViewState.Apply {
                // Runs only when the Apply state's function is invoked, not here. It reads useCase
                // at that moment, does nothing if it is null, and stores each value under its
                // filter's name.
                useCase?.storeValues(it.map { FilterValue(it.name, it.currentValue) })
            }
        )

    override fun onCleared() {
        super.onCleared()
        // Disposing the connection stops the upstream started by autoConnect, which subscribers
        // leaving does not do.
        connection?.dispose()
    }
}
