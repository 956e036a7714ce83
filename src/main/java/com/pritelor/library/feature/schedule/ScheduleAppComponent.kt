/*
 * Declares the dependency container that the schedule and sessions screens obtain from the
 * product. It covers configuration, semantics, repositories, and use cases for days, pages, notes,
 * search, filters, recommendations and actions. It also offers registration points for extra
 * temporal-item and data sources. Screen components read semantics, config and
 * actionConfigProvider from it to build transformers and view holders. Implementations decide how
 * each member is created; the interface fixes only their types and the single default member.
 */
package com.pritelor.library.feature.schedule

import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.core.AppComponent
import com.pritelor.library.feature.filters.domain.ScheduleEasyFiltersUseCase
import com.pritelor.library.feature.schedule.actions.config.ActionConfigProvider
import com.pritelor.library.feature.schedule.api.data.model.ScheduleFilter
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.DataExtensionUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.PageUseCase
import com.pritelor.library.feature.schedule.api.domain.PagesUseCase
import com.pritelor.library.feature.schedule.api.domain.ScheduleRecommendationsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import com.pritelor.library.feature.schedule.dataextensions.DataExtensionsRegistry
import com.pritelor.library.feature.schedule.domain.AllDaysUseCase
import com.pritelor.library.feature.schedule.domain.AttendeesRepository
import com.pritelor.library.feature.schedule.domain.AuthUseCase
import com.pritelor.library.feature.schedule.domain.DefaultFilteredSessionsUseCase
import com.pritelor.library.feature.schedule.domain.FeaturedSessionsUseCase
import com.pritelor.library.feature.schedule.domain.GetAttendeesWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.GetIndexesWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.GetSearchedSessionsUseCase
import com.pritelor.library.feature.schedule.domain.GetSessionsWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.GetVenuesWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.IndexesRepository
import com.pritelor.library.feature.schedule.domain.TemporalItemsUseCase
import com.pritelor.library.feature.schedule.domain.VenuesRepository
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics

interface ScheduleAppComponent : AppComponent {
    val config: ScheduleConfig

    val scheduleRepository: ScheduleRepository
    val allTemporalItemsUseCase: AllTemporalItemsUseCase
    val attendeesRepository: AttendeesRepository
    val defaultPagesUseCase: PagesUseCase
    val venuesRepository: VenuesRepository
    val indexesRepository: IndexesRepository
    val allDaysUseCase: AllDaysUseCase
    val getAttendeesWithNotesUseCase: GetAttendeesWithNotesUseCase
    val getVenuesWithNotesUseCase: GetVenuesWithNotesUseCase
    val getIndexesWithNotesUseCase: GetIndexesWithNotesUseCase
    val getSessionsWithNotesUseCase: GetSessionsWithNotesUseCase
    val scheduleEasyFiltersUseCase: ScheduleEasyFiltersUseCase
    val authUseCase: AuthUseCase
    val semantics: ScheduleSemantics
    val getSearchedSessionsUseCase: GetSearchedSessionsUseCase
    /**
     * Declared var, unlike most members, so the featured-sessions use case can be replaced after
     * creation. The same holds for the recommendations use case below.
     */
    var featuredSessionsUseCase: FeaturedSessionsUseCase
    var recommendationsUseCase: ScheduleRecommendationsUseCase?
    val dataExtensionsRegistry: DataExtensionsRegistry
    fun getExtraDataSources(): List<ExtraDataSource>
    /**
     * Keyed by string, so each key maps to exactly one data-extension use case.
     */
    val dataExtensionProvider: Map<String, DataExtensionUseCase>
    /**
     * These are lists, so several temporal-item and page use cases can contribute side by side.
     */
    val temporalItemsUseCases: List<TemporalItemsUseCase>
    val filteredSessionsUseCase: DefaultFilteredSessionsUseCase
    val defaultPageUseCases: List<PageUseCase>
    val allExtraDataUseCase: ExtraDataUseCase
    /**
     * Actions are typed to TemporalScheduleItem, so they apply to schedule items rather than to
     * arbitrary data objects.
     */
    val actionsUseCase: ActionsUseCase<TemporalScheduleItem>
    val actionConfigProvider: ActionConfigProvider

    /**
     * Defaults to a function that returns an empty set, so implementations that do not override it
     * report no action predicates. Because it is a function, the set is produced on each call
     * rather than once.
     */
    val actionActivePredicates: () -> Set<ActionActivePredicate>
        get() = { emptySet() }

    /**
     * These take providers rather than instances, so the use case or source is built only when the
     * implementation invokes the lambda.
     */
    fun registerTemporalItemsSource(provider: () -> TemporalItemsUseCase)
    fun registerExtraDataSource(provider: () -> ExtraDataSource)

    fun registerFilters()

    /**
     * Builds a pages use case for a specific filter, whereas defaultPagesUseCase is a single fixed
     * instance.
     */
    fun createPagesUseCase(scheduleFilter: ScheduleFilter?): PagesUseCase
}
