/*
 * The search results' view model: the sessions whose text matches a search, as the schedule's
 * rows (through the schedule screen's transformer) with their extra data and actions, again
 * whenever those change; a new search replaces the earlier one.
 */
package com.pritelor.library.feature.schedule.view.model

import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleScreenComponent
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.DecoratedTemporalItemsUseCase
import com.pritelor.mvi.model.GenericListState
import com.pritelor.mvi.model.MviViewModel
import com.pritelor.mvi.model.PartialGenericListState
import com.pritelor.screen.search.results.SearchListIntent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Search results go through the same decoration, with extra data and actions, and the same row
 * transformer as the schedule screen, so they look and act like schedule rows.
 */
open class DefaultMviSearchListViewModel(
    protected val appComponent: ScheduleAppComponent,
    protected val screenComponent: ScheduleScreenComponent
) : MviViewModel<SearchListIntent, GenericListState, PartialGenericListState>() {

    /**
     * The first state comes from an empty-text search with the intent's default types.
     */
    override val initialIntent: SearchListIntent = SearchListIntent.Search("")
    override val initialState: GenericListState = GenericListState()

    /** A new search replaces the earlier one. */
    override val states: Observable<GenericListState> by lazy {
        stateStream({ it is SearchListIntent.Search }) { state, partial -> partial.reduce(state) }
    }

    /**
     * A position update emits only a Position partial and does not search again.
     */
    override fun mapIntent(intent: SearchListIntent): Observable<PartialGenericListState> = when (intent) {
        is SearchListIntent.Search -> search(intent.text, intent.types)
        is SearchListIntent.UpdateListPosition -> Observable.just(PartialGenericListState.Position(intent.position))
    }

    /**
     * The stream starts with Loading, emits rows each time the results or their decorations
     * change, and ends in an Error partial if anything upstream fails.
     */
    protected open fun search(text: String, types: List<String>): Observable<PartialGenericListState> {
        // Wrapping the search as an AllTemporalItemsUseCase lets DecoratedTemporalItemsUseCase
        // decorate the results as it would the full schedule; the getter runs the search each time
        // allItems is read.
        val found = object : AllTemporalItemsUseCase {
            override val allItems: Observable<List<TemporalScheduleItem>>
                get() = appComponent.getSearchedSessionsUseCase.search(text, types)
        }
        // The actions use case is passed as a lambda and read from the app component when it is
        // called. Results no row transformer takes are left out of the rows.
        return DecoratedTemporalItemsUseCase(found, appComponent.allExtraDataUseCase) { appComponent.actionsUseCase }.allItems
            .map<PartialGenericListState> { items ->
                PartialGenericListState.Rows(items.mapNotNull { screenComponent.viewModelTransformer.transformItem(it) })
            }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { PartialGenericListState.Error(it) }
            .startWithItem(PartialGenericListState.Loading)
    }
}
