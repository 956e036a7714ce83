/*
 * Fills in the view-model factories of the search, notes and favorites screen components when the
 * schedule screen component is lazily initialized, so those screens build their lists from
 * schedule and favorites use cases. The run method looks up its dependencies once, assigns each
 * factory as a lambda that captures them together with the component being initialized, and then
 * runs the caller's block last. Because the block goes last, a caller can replace any factory set
 * here.
 */
package com.pritelor.library.feature.schedule

import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.favorites.FavoritesAppComponent
import com.pritelor.library.feature.schedule.view.DefaultFavoriteSessionsViewModel
import com.pritelor.library.feature.schedule.view.model.DefaultMviFavoritesNotesListViewModel
import com.pritelor.library.feature.schedule.view.model.DefaultMviSearchListViewModel
import com.pritelor.screen.favorites.sessions.FavoriteScreenComponent
import com.pritelor.screen.search.results.SearchScreenComponent
import com.xomodigital.azimov.fragments.notes.view.NotesScreenComponent

/**
 * Class for configuring [ScheduleScreenComponent]
 *
 * @param product product to look up components from
 * @param block configure function
 */
@Suppress("LongParameterList")
open class ScheduleScreenComponentLazyInit(
    private val product: Product,
    private val block: ScheduleScreenComponent.() -> Unit = {}
) : LazyInitializer<ScheduleScreenComponent>() {

    // Dependencies are resolved once per run and captured by the lambdas; each lambda creates a
    // new view model every time the screen invokes it.
    override fun run(component: ScheduleScreenComponent) {
        val scheduleAppComponent = product.get(ScheduleAppComponent::class)
        val favoritesAppComponent = product.get(FavoritesAppComponent::class)
        val appInfoProvider = product.get(AppInfoProvider::class)

        // Search results are built from the schedule app component together with this screen
        // component.
        product
            .getScreenComponent(SearchScreenComponent::class.java)
            .searchViewModel = {
            DefaultMviSearchListViewModel(
                scheduleAppComponent,
                component
            )
        }

        // Notes lists combine sessions, venues, indexes and attendees that have notes, using this
        // component's viewModelTransformer.
        product
            .getScreenComponent(NotesScreenComponent::class.java)
            .notesViewModel = {
            DefaultMviFavoritesNotesListViewModel(
                scheduleAppComponent.getSessionsWithNotesUseCase,
                scheduleAppComponent.allExtraDataUseCase,
                component.viewModelTransformer,
                scheduleAppComponent.getVenuesWithNotesUseCase,
                getIndexesWithNotesUseCase = scheduleAppComponent.getIndexesWithNotesUseCase,
                getAttendeesWithNotesUseCase = scheduleAppComponent.getAttendeesWithNotesUseCase
            )
        }

        // getAppInfo() sits inside the lambda, so it is read each time a favorites view model is
        // created instead of once during run.
        product.getScreenComponent(FavoriteScreenComponent::class.java)
            .favoriteViewModel = {
            DefaultFavoriteSessionsViewModel(
                scheduleAppComponent.allExtraDataUseCase,
                scheduleAppComponent,
                component.viewModelTransformer,
                favoritesAppComponent.getFavoriteSessionsUseCase,
                favoritesAppComponent.getAdBannersUseCase,
                appInfoProvider.getAppInfo()
            )
        }

        // Runs after all assignments above, so a custom block sees the default factories and may
        // override them.
        block(component)
    }
}
