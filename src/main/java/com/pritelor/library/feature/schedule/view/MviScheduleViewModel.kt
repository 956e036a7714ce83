/*
 * The schedule list's view model: shows one of the schedule's pages (Schedule, My Agenda...) as
 * rows by day, again whenever its sessions, their extra data or their actions change, with the
 * event's days for the day selector. On a page's first rows it scrolls to the day asked for or to
 * the next item due (NextPositionIdsGenerator). It knows whether an empty page is filtered out (the
 * page's filter set is not at its defaults) or needs a log-in, invokes row actions and hands an
 * action that must take over the screen to the fragment.
 */
package com.pritelor.library.feature.schedule.view

import com.pritelor.actions.ActionComponent
import com.pritelor.actions.api.ActionModel
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.filters.FiltersAppComponent
import com.pritelor.library.feature.filters.domain.FiltersUseCase
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.api.domain.PageUseCase
import com.pritelor.library.feature.schedule.api.domain.PagesUseCase
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.domain.MyAgendaPageUseCase
import com.pritelor.library.feature.schedule.view.intent.MviScheduleListIntent
import com.pritelor.library.feature.schedule.view.model.SchedulePageViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.library.feature.schedule.view.model.TemporalItemViewModel
import com.pritelor.library.feature.schedule.view.model.indexFromDay
import com.pritelor.library.feature.schedule.view.model.position.NextPositionIdsGenerator
import com.pritelor.library.feature.schedule.view.model.position.PositionViewModel
import com.pritelor.library.feature.schedule.view.model.scheduleIndexFromId
import com.pritelor.library.feature.schedule.view.state.PartialScheduleListViewState
import com.pritelor.library.feature.schedule.view.state.ScheduleListViewState
import com.pritelor.library.feature.schedule.view.state.TakeOverRenderState
import com.pritelor.mvi.model.MviViewModel
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import java.time.ZonedDateTime

open class MviScheduleViewModel(
    protected val actionComponent: ActionComponent,
    protected val appComponent: ScheduleAppComponent,
    protected val transformer: ScheduleViewModelTransformer,
    protected val pagesUseCase: PagesUseCase = appComponent.defaultPagesUseCase
) : MviViewModel<MviScheduleListIntent, ScheduleListViewState, PartialScheduleListViewState>() {

    override val initialIntent: MviScheduleListIntent = MviScheduleListIntent.Initialize(PageType.Defaults.SCHEDULE)
    override val initialState: ScheduleListViewState = ScheduleListViewState()

    /** The page shown, once its rows arrived; read by day selection. */
    @Volatile
    protected var currentPage: SchedulePageViewModel? = null

    /** The pages this screen can show. */
    protected open val pages: List<PageUseCase> get() = pagesUseCase.pages

    /** The screen's states: a page intent replaces the page shown (its stream stops). */
    override val states: Observable<ScheduleListViewState> by lazy {
        stateStream(::isPageIntent) { state, partial -> partial.reduce(state) }
    }

    private fun isPageIntent(intent: MviScheduleListIntent) =
        intent is MviScheduleListIntent.Initialize || intent is MviScheduleListIntent.SelectPage

    override fun mapIntent(intent: MviScheduleListIntent): Observable<PartialScheduleListViewState> =
        when (intent) {
            is MviScheduleListIntent.Initialize ->
                loadPage(pages.indexOfFirst { it.pageType == intent.pageType }.coerceAtLeast(0), intent.day)
            is MviScheduleListIntent.SelectPage -> loadPage(intent.index, null)
            is MviScheduleListIntent.SelectDay -> selectDay(intent.index)
            is MviScheduleListIntent.Action -> invokeAction(intent.actionModel)
            is MviScheduleListIntent.UpdateListPosition ->
                Observable.just(PartialScheduleListViewState.Position(intent.position, null))
            is MviScheduleListIntent.ConsumeTakeOverAction -> consumeTakeOver(intent.current, intent.result)
        }

    /** The time the next item due is measured from. */
    protected open fun now(): ZonedDateTime = ZonedDateTime.now(appComponent.config.zoneId())

    /** The filter set narrowing the page of [pageType] (the easy filters and the filters screen). */
    protected open fun filtersUseCase(pageType: PageType): FiltersUseCase? =
        Product.getInstance().get(FiltersAppComponent::class).registry.getUseCase(filterId(pageType))

    protected open fun loadPage(index: Int, day: ZonedDateTime?): Observable<PartialScheduleListViewState> {
        val titles = pages.map { it.title }
        val pageUseCase = pages.getOrNull(index)
            ?: return Observable.just(
                PartialScheduleListViewState.Loading(titles, index),
                PartialScheduleListViewState.Error(IllegalStateException("No schedule page $index"))
            )
        currentPage = null
        val filters = filtersUseCase(pageUseCase.pageType)
        val filtered = filters?.allValues()?.map { values -> !isDefault(filters, values) } ?: Observable.just(false)
        var first = true
        return Observable.combineLatest(pageUseCase.getPage(), filtered, categoryNames()) { items, isFiltered, names ->
            val page = transformPage(pageUseCase, items, names)
            currentPage = page
            val (position, dayIndex) = if (first) initialPosition(page, day) else null to null
            PartialScheduleListViewState.PageLoaded(
                page, isFiltered, (pageUseCase as? MyAgendaPageUseCase)?.requiresLogin == true, first, position, dayIndex
            ).also { first = false } as PartialScheduleListViewState
        }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { PartialScheduleListViewState.Error(it) }
            .startWithItem(PartialScheduleListViewState.Loading(titles, index))
    }

    /** The session category names by id, for the rows. */
    protected open fun categoryNames(): Observable<Map<String, String>> =
        appComponent.scheduleRepository.getSessionCategories()
            .map { categories -> categories.associate { it.id to it.name } }
            .onErrorReturnItem(emptyMap())

    protected open fun transformPage(
        pageUseCase: PageUseCase,
        items: List<ScheduleListItem>,
        categoryNames: Map<String, String>
    ): SchedulePageViewModel {
        val days = items.filterIsInstance<ScheduleListItem.Day>().map { it.day }
        return transformer.transformPage(pageUseCase.pageType, pageUseCase.title, items, days, now(), categoryNames)
    }

    /**
     * Where a page opens: at [day]'s section when asked for, else at the next item due; the day
     * selector marks the day of that row. No row to go to (NoId...) opens the page at its top.
     */
    protected open fun initialPosition(page: SchedulePageViewModel, day: ZonedDateTime?): Pair<Int?, Int?> {
        val id = NextPositionIdsGenerator(now()).generate(page, day?.let { PositionViewModel.Day(null, it) })
        val pages = listOf(page)
        val position = pages.scheduleIndexFromId(0, id) ?: return null to null
        return position to dayIndexOf(page, page.items[position])
    }

    protected fun dayIndexOf(page: SchedulePageViewModel, row: ScheduleViewModel): Int? {
        val rowDay = (row.id as? ZonedDateTime)
            ?: (row as? TemporalItemViewModel)?.timeStart?.let { start ->
                page.days.lastOrNull { !it.day.isAfter(start) }?.day
            }
        return page.days.indexFromDay(rowDay)
    }

    protected open fun selectDay(index: Int): Observable<PartialScheduleListViewState> {
        val page = currentPage ?: return Observable.empty()
        val day = page.days.getOrNull(index)?.day ?: return Observable.empty()
        val position = listOf(page).scheduleIndexFromId(0, day) ?: return Observable.empty()
        return Observable.just(PartialScheduleListViewState.Position(position, index))
    }

    /**
     * Invokes [action] (showing it in progress meanwhile); a result that must take over the
     * screen goes to the fragment. The rows change with the action's new state by themselves.
     */
    protected open fun invokeAction(action: ActionModel): Observable<PartialScheduleListViewState> =
        rxSingle(Dispatchers.IO) {
            appComponent.actionsUseCase.inProgress(action) { actionComponent.actionInvocationUseCase.invoke(action) }
        }
            .toObservable()
            .filter { it.requiresTakeOver }
            .map<PartialScheduleListViewState> { PartialScheduleListViewState.TakeOver(TakeOverRenderState.RenderReady(it)) }
            .onErrorResumeNext { error: Throwable ->
                Log.w(TAG, "Invoking ${action.type} failed", error)
                Observable.empty()
            }

    /** The take-over ended: the action the user chose goes on; the same action back means cancelled. */
    protected open fun consumeTakeOver(current: ActionModel, result: ActionModel): Observable<PartialScheduleListViewState> {
        val done = Observable.just<PartialScheduleListViewState>(PartialScheduleListViewState.TakeOver(TakeOverRenderState.None))
        return if (result === current) done else done.concatWith(invokeAction(result))
    }

    companion object {
        private const val TAG = "MviScheduleViewModel"

        /** The filter sets the schedule app component registers for its Schedule and My Agenda pages. */
        fun filterId(pageType: PageType): String =
            if (pageType == PageType.Defaults.MY_AGENDA) "MyAgenda" else "SessionFilters"

        /** Whether [values] are the filter set's defaults (an empty choice counts as none). */
        fun isDefault(filters: FiltersUseCase, values: List<Any?>): Boolean =
            filters.filters.withIndex().all { (index, filter) ->
                normalize(values.getOrNull(index)) == normalize(filter.defaultValue)
            }

        private fun normalize(value: Any?): Any? = when (value) {
            is Collection<*> -> value.takeIf { it.isNotEmpty() }?.toList()
            else -> value
        }
    }
}
