/*
 * The notes screen's view model: the objects the attendee has notes on, in one list: the sessions
 * (of some types, all when none) as the schedule's rows with their extra data, then the venues,
 * indexes and attendees as entity rows; again whenever one of them changes.
 */
package com.pritelor.library.feature.schedule.view.model

import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.domain.GetAttendeesWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.GetIndexesWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.GetSessionsWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.GetVenuesWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.model.NotedItem
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import com.pritelor.library.feature.schedule.view.ScheduleViewModelTransformer
import com.pritelor.mvi.model.GenericListState
import com.pritelor.mvi.model.MviViewModel
import com.pritelor.mvi.model.PartialGenericListState
import com.xomodigital.azimov.fragments.notes.view.NotesListIntent
import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Notes from several sources are merged into one row list: session rows go through the schedule
 * transformer, and venues, indexes and attendees become entity rows.
 */
@Suppress("LongParameterList")
open class DefaultMviFavoritesNotesListViewModel(
    protected val getSessionsWithNotesUseCase: GetSessionsWithNotesUseCase,
    protected val extraDataUseCase: ExtraDataUseCase,
    protected val transformer: ScheduleViewModelTransformer,
    protected val getVenuesWithNotesUseCase: GetVenuesWithNotesUseCase,
    protected val getIndexesWithNotesUseCase: GetIndexesWithNotesUseCase,
    protected val getAttendeesWithNotesUseCase: GetAttendeesWithNotesUseCase
) : MviViewModel<NotesListIntent, GenericListState, PartialGenericListState>() {

    /**
     * The first load uses the intent's defaults for session types.
     */
    override val initialIntent: NotesListIntent = NotesListIntent.LoadNotes()
    override val initialState: GenericListState = GenericListState()

    /** Loading the notes again replaces the earlier list. */
    override val states: Observable<GenericListState> by lazy {
        // partial.reduce folds each partial state, whether loading, rows, error or position, into
        // the previous state.
        stateStream({ it is NotesListIntent.LoadNotes }) { state, partial -> partial.reduce(state) }
    }

    /**
     * A position update only emits a Position partial, so the notes are not reloaded.
     */
    override fun mapIntent(intent: NotesListIntent): Observable<PartialGenericListState> = when (intent) {
        is NotesListIntent.LoadNotes -> loadNotes(intent.sessionTypes)
        is NotesListIntent.UpdateListPosition -> Observable.just(PartialGenericListState.Position(intent.position))
    }

    /**
     * Each emission of the sessions, or of their extra data, rebuilds the whole list.
     */
    protected open fun loadNotes(sessionTypes: List<String>): Observable<PartialGenericListState> {
        // switchMap drops the extra-data subscription for an older sessions list once a new list
        // arrives, so rows never mix two lists.
        val sessions = getSessionsWithNotesUseCase.getSessions(sessionTypes).switchMap { items ->
            extraDataUseCase.getExtraData(items).map { extra ->
                items.mapNotNull { item ->
                    val decorated = (item as? ScheduleSessionItem)
                        ?.let { it.copy(extraData = it.extraData.orEmpty() + extra[it.objectIdentifier].orEmpty()) } ?: item
                    // Items no registered transformer takes are dropped by mapNotNull.
                    transformer.transformItem(decorated)
                }
            }
        }
        // combineLatest waits until each of the four sources has emitted once, then emits again on
        // any change, with sessions first followed by venues, indexes and attendees. The cast
        // widens the type so the error and loading partials fit the same stream.
        return Observable.combineLatest(
            sessions,
            getVenuesWithNotesUseCase.getItems(),
            getIndexesWithNotesUseCase.getItems(),
            getAttendeesWithNotesUseCase.getItems()
        ) { sessionRows, venues, indexes, attendees ->
            PartialGenericListState.Rows(sessionRows + (venues + indexes + attendees).map(::entityRow)) as PartialGenericListState
        }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { PartialGenericListState.Error(it) }
            .startWithItem(PartialGenericListState.Loading)
    }

    /**
     * A missing title becomes an empty string, and the card gets no description.
     */
    protected open fun entityRow(item: NotedItem): GenericViewModel =
        DefaultEntityViewModel(item.title.orEmpty(), item.subtitle, null, item.objectIdentifier, item.pictureUrl)
}
