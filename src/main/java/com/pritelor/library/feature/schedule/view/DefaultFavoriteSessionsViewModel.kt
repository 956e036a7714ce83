/*
 * The favorite sessions screen's view model: the ad banners of a page (once per request, for the
 * gallery above the list) and the attendee's favorite sessions of the current event as schedule
 * rows, each day's heading followed by its sessions in start order, with the sessions' extra data
 * and actions (favorite, registration...). The favorites are read again whenever one of the
 * schedule's actions changes (a session favorited or removed here or on any other screen), so the
 * list follows. Intents arrive through onIntent; a new LoadFavorites replaces the previous one's
 * stream. The states are shared: a new subscriber gets the latest at once.
 */
package com.pritelor.library.feature.schedule.view

import com.pritelor.core.model.AppInfo
import com.pritelor.library.feature.favorites.domain.GetAdBannersUseCase
import com.pritelor.library.feature.favorites.domain.GetFavoriteSessionsUseCase
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.DecoratedTemporalItemsUseCase
import com.pritelor.screen.favorites.common.FavoriteSessionIntent
import com.pritelor.screen.favorites.sessions.FavoriteSessionState
import com.pritelor.screen.favorites.sessions.FavoriteSessionViewModel
import com.pritelor.screen.favorites.sessions.FavoriteSessionViewState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.rx3.asObservable

@Suppress("LongParameterList")
open class DefaultFavoriteSessionsViewModel(
    protected val extraDataUseCase: ExtraDataUseCase,
    protected val scheduleAppComponent: ScheduleAppComponent,
    protected val transformer: ScheduleViewModelTransformer,
    protected val getFavoriteSessionsUseCase: GetFavoriteSessionsUseCase,
    protected val getAdBannersUseCase: GetAdBannersUseCase,
    protected val appInfo: AppInfo
) : FavoriteSessionViewModel() {

    private var connection: Disposable? = null

    override val initialIntent: FavoriteSessionIntent = FavoriteSessionIntent.LoadAdBanners(BANNERS_PAGE)

    override val initialState: FavoriteSessionState = FavoriteSessionState(loading = true)

    /**
     * Subscribes to the intents at the first subscriber (on its thread, so an intent sent right
     * after subscribing is not missed) and keeps running until the view model is cleared.
     */
    override val states: Observable<FavoriteSessionState> by lazy {
        intentBridge
            .publish { intents ->
                Observable.merge(
                    intents.ofType(FavoriteSessionIntent.LoadFavorites::class.java).switchMap { mapIntent(it) },
                    intents.filter { it !is FavoriteSessionIntent.LoadFavorites }.flatMap { mapIntent(it) }
                )
            }
            .scan(initialState) { state, partialState -> partialState.reduce(state) }
            .replay(1)
            .autoConnect(1) { connection = it }
    }

    override fun mapIntent(intent: FavoriteSessionIntent): Observable<FavoriteSessionViewState> = when (intent) {
        is FavoriteSessionIntent.LoadAdBanners -> loadBanners(intent.page)
        is FavoriteSessionIntent.LoadFavorites -> loadFavorites(intent.types)
        is FavoriteSessionIntent.UpdateListPosition -> Observable.just(FavoriteSessionViewState.ListPosition(intent.position))
    }

    override fun loadBanners(page: String): Observable<FavoriteSessionViewState> =
        getAdBannersUseCase(page).take(1).asObservable()
            .map<FavoriteSessionViewState> { FavoriteSessionViewState.Banners(it) }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { FavoriteSessionViewState.Error(it) }

    override fun loadFavorites(types: List<String>): Observable<FavoriteSessionViewState> {
        val favorites = object : AllTemporalItemsUseCase {
            override val allItems: Observable<List<TemporalScheduleItem>>
                get() = actionChanges().startWithItem(Unit)
                    .switchMap { getFavoriteSessionsUseCase(appInfo.eventCode, types).asObservable() }
                    .distinctUntilChanged()
        }
        val decorated = DecoratedTemporalItemsUseCase(favorites, extraDataUseCase) { scheduleAppComponent.actionsUseCase }
        return Observable.combineLatest(decorated.allItems, categoryNames()) { items, names ->
            FavoriteSessionViewState.Favorites(transformer.transform(rows(items), names)) as FavoriteSessionViewState
        }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { FavoriteSessionViewState.Error(it) }
            .startWithItem(FavoriteSessionViewState.Loading)
    }

    /** Each change of one of the schedule's actions on any session. */
    protected open fun actionChanges(): Observable<Unit> =
        scheduleAppComponent.actionsUseCase.updates.asObservable().map { }

    /** Each day's heading, then that day's sessions. */
    protected open fun rows(items: List<TemporalScheduleItem>): List<ScheduleListItem> =
        items.groupBy { it.day }.flatMap { (day, dayItems) ->
            listOf(ScheduleListItem.Day(day)) + dayItems.map { ScheduleListItem.Item(it) }
        }

    /** The session category names by id, for the rows. */
    protected open fun categoryNames(): Observable<Map<String, String>> =
        scheduleAppComponent.scheduleRepository.getSessionCategories()
            .map { categories -> categories.associate { it.id to it.name } }
            .onErrorReturnItem(emptyMap())

    override fun onCleared() {
        super.onCleared()
        connection?.dispose()
    }

    companion object {
        /** The app page whose banners show above the favorites. */
        const val BANNERS_PAGE = "favorites"
    }
}
