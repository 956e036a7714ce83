/*
 * Builds the schedule feature's object graph for one Product: repositories over SQLCipher database
 * observables, use cases on top of them, and the Schedule and My Agenda page use cases fed by
 * session filter use cases. Most getters build a new object on every call, so repositories, config
 * and semantics are not shared between callers. Only the two session filters,
 * dataExtensionProvider and the fields set at construction keep their instances. Temporal item and
 * extra data sources are stored as provider lambdas in mutable lists: registration appends to
 * them, and each read invokes every provider in registration order. Filter use cases reach
 * FiltersAppComponent's registry keyed by their filterId.
 */
package com.pritelor.library.feature.schedule

import com.pritelor.actions.ActionComponent
import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.weakLazy
import com.pritelor.library.feature.filters.FiltersAppComponent
import com.pritelor.library.feature.filters.domain.FiltersUseCase
import com.pritelor.library.feature.filters.domain.ScheduleEasyFiltersUseCase
import com.pritelor.library.feature.recommendations.HighlightedSessionsExtraDataSource
import com.pritelor.library.feature.schedule.actions.config.ActionConfigProvider
import com.pritelor.library.feature.schedule.actions.config.DefaultActionConfigProvider
import com.pritelor.library.feature.schedule.api.data.model.ScheduleFilter
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.DataExtensionUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.PageUseCase
import com.pritelor.library.feature.schedule.api.domain.PagesUseCase
import com.pritelor.library.feature.schedule.api.domain.ScheduleRecommendationsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.config.DefaultPageUseCaseProvider
import com.pritelor.library.feature.schedule.config.DefaultScheduleConfig
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.data.DefaultScheduleRepository
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import com.pritelor.library.feature.schedule.data.attendees.DefaultAttendeesLocalDataSource
import com.pritelor.library.feature.schedule.data.attendees.DefaultAttendeesRepository
import com.pritelor.library.feature.schedule.data.indexes.DefaultIndexesLocalDataSource
import com.pritelor.library.feature.schedule.data.indexes.DefaultIndexesRepository
import com.pritelor.library.feature.schedule.data.local.AttendeeDatabaseSource
import com.pritelor.library.feature.schedule.data.local.DefaultLocalDataSource
import com.pritelor.library.feature.schedule.data.local.ScheduleDatabaseSource
import com.pritelor.library.feature.schedule.data.venues.DefaultVenuesLocalDataSource
import com.pritelor.library.feature.schedule.data.venues.DefaultVenuesRepository
import com.pritelor.library.feature.schedule.dataextensions.DataExtensionsRegistry
import com.pritelor.library.feature.schedule.dataextensions.DefaultDataExtensionsRegistry
import com.pritelor.library.feature.schedule.domain.AllCategoryLinksUseCase
import com.pritelor.library.feature.schedule.domain.AllDaysUseCase
import com.pritelor.library.feature.schedule.domain.AllSessionCategoriesUseCase
import com.pritelor.library.feature.schedule.domain.AllSessionUseCase
import com.pritelor.library.feature.schedule.domain.AllVenueCategoriesUseCase
import com.pritelor.library.feature.schedule.domain.AttendeeTransformer
import com.pritelor.library.feature.schedule.domain.AttendeesRepository
import com.pritelor.library.feature.schedule.domain.AuthUseCase
import com.pritelor.library.feature.schedule.domain.DataExtensionExtraDataSource
import com.pritelor.library.feature.schedule.domain.DecoratedTemporalItemsUseCase
import com.pritelor.library.feature.schedule.domain.DefaultAllCategoryLinksUseCase
import com.pritelor.library.feature.schedule.domain.DefaultAllDaysUseCase
import com.pritelor.library.feature.schedule.domain.DefaultAllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.domain.DefaultAuthUseCase
import com.pritelor.library.feature.schedule.domain.DefaultExtraDataUseCase
import com.pritelor.library.feature.schedule.domain.DefaultFeaturedSessionsUseCase
import com.pritelor.library.feature.schedule.domain.DefaultFilteredSessionsUseCase
import com.pritelor.library.feature.schedule.domain.DefaultPagesUseCase
import com.pritelor.library.feature.schedule.domain.DefaultScheduleListFilter
import com.pritelor.library.feature.schedule.domain.FeaturedSessionsUseCase
import com.pritelor.library.feature.schedule.domain.GetAttendeesWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.GetIndexesWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.GetSearchedSessionsUseCase
import com.pritelor.library.feature.schedule.domain.GetSessionsWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.GetVenuesWithNotesUseCase
import com.pritelor.library.feature.schedule.domain.IndexTransformer
import com.pritelor.library.feature.schedule.domain.IndexesRepository
import com.pritelor.library.feature.schedule.domain.LockedSessionUseCase
import com.pritelor.library.feature.schedule.domain.MyAgendaPageUseCase
import com.pritelor.library.feature.schedule.domain.MyAgendaScheduleListFilter
import com.pritelor.library.feature.schedule.domain.PrivateSessionUseCase
import com.pritelor.library.feature.schedule.domain.ScheduleGapListAugmenter
import com.pritelor.library.feature.schedule.domain.ScheduleListGrouperByDay
import com.pritelor.library.feature.schedule.domain.ScheduleLockedSessionTransformer
import com.pritelor.library.feature.schedule.domain.SchedulePageUseCase
import com.pritelor.library.feature.schedule.domain.SchedulePrivateSessionTransformer
import com.pritelor.library.feature.schedule.domain.ScheduleSessionTransformer
import com.pritelor.library.feature.schedule.domain.TemporalItemsUseCase
import com.pritelor.library.feature.schedule.domain.TypePhraseDataExtensionUseCase
import com.pritelor.library.feature.schedule.domain.VenueTransformer
import com.pritelor.library.feature.schedule.domain.VenuesRepository
import com.pritelor.library.feature.schedule.filters.PreFilteredSessionUseCase
import com.pritelor.library.feature.schedule.filters.ScheduleFilterSemantics
import com.pritelor.library.feature.schedule.filters.SessionFiltersUseCase
import com.pritelor.library.feature.schedule.semantics.DefaultScheduleSemantics
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import com.pritelor.library.feature.sponsorship.SponsorshipAppComponent
import com.xomodigital.azimov.model.PrefsCache
import com.xomodigital.azimov.model.userData.UserAccessDatabaseSource

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Open so a subclass can replace databases, config or filters through the protected open members;
 * action types and predicates are read from the product's ActionComponent when used, not when this
 * object is built.
 */
open class DefaultScheduleAppComponent(
    protected val product: Product
) : ScheduleAppComponent {

    companion object {
        const val TAG = "ScheduleAppComponent"
    }

    /**
     * Empty unless the deprecated constructor replaces it; actionActivePredicates calls it on
     * every invocation and unions its result into the registry-derived set.
     */
    private var legacyActionActivePredicates: () -> Set<ActionActivePredicate> = { emptySet() }
    /**
     * Built on first access through weakLazy and used by the Schedule page and the default
     * registerFilters. It combines all temporal items, decorated with extra data and actions, with
     * session and venue categories, easy filters, semantics and config for the SCHEDULE page type.
     */
    protected open val defaultAllSessionsFilter by weakLazy {
        SessionFiltersUseCase(
            "SessionFilters",
            DecoratedTemporalItemsUseCase(
                allTemporalItemsUseCase, allExtraDataUseCase,
            ) {
                // Passed as a lambda, so the ActionComponent lookup happens only when the
                // decorated use case calls it, not when the filter is created.
                actionsUseCase
            },
            getAllSessionCategoriesUseCase(),
            getAllVenueCategoriesUseCase(),
            scheduleEasyFiltersUseCase,
            semantics,
            config,
            PageType.Defaults.SCHEDULE
        )
    }

    /**
     * Same construction as defaultAllSessionsFilter but for MY_AGENDA; both default and
     * pre-filtered page sets use it for the agenda list and its gap augmenter, so a category
     * pre-filter never narrows My Agenda.
     */
    val myAgendaSessionsFilter by weakLazy {
        SessionFiltersUseCase(
            "MyAgenda",
            DecoratedTemporalItemsUseCase(
                allTemporalItemsUseCase, allExtraDataUseCase,
            ) {
                actionsUseCase
            },
            getAllSessionCategoriesUseCase(),
            getAllVenueCategoriesUseCase(),
            scheduleEasyFiltersUseCase,
            semantics,
            config,
            PageType.Defaults.MY_AGENDA
        )
    }

    /**
     * Created during construction, while the lambda reads the registered action types only when
     * the provider invokes it; duplicate types collapse in the set.
     */
    override val actionConfigProvider: ActionConfigProvider =
        DefaultActionConfigProvider(config) {
            product[ActionComponent::class].registry.all.map{ it.type }.toSet()
        }

    override val dataExtensionsRegistry: DataExtensionsRegistry = DefaultDataExtensionsRegistry()

    /**
     * One instance for the component, handed to every MyAgendaPageUseCase built here.
     */
    override val authUseCase: AuthUseCase = DefaultAuthUseCase()

    /**
     * Maps the data extension key "type_phrase" to its use case; built once on first access and
     * passed to every DataExtensionExtraDataSource.
     */
    override val dataExtensionProvider: Map<String, DataExtensionUseCase> by lazy {
        mapOf(
            "type_phrase" to TypePhraseDataExtensionUseCase(),
        )
    }

    /**
     * Seeded with the all-session, private-session and locked-session sources; each lambda builds
     * its own repository and transformer when invoked, and registerTemporalItemsSource appends
     * after these three.
     */
    private val temporalItemSources = mutableListOf<() -> TemporalItemsUseCase>(
        { AllSessionUseCase(scheduleRepository, ScheduleSessionTransformer(config)) },
        {
            PrivateSessionUseCase(
                scheduleRepository,
                SchedulePrivateSessionTransformer(config)
            )
        },
        {
            LockedSessionUseCase(
                scheduleRepository,
                ScheduleLockedSessionTransformer(config)
            )
        },
    )

    /**
     * The highlighted-sessions lambda reads recommendationsUseCase and featuredSessionsUseCase
     * when invoked, so whatever those properties hold at the moment getExtraDataSources runs is
     * what the source receives.
     */
    private val extraDataSources = mutableListOf<() -> ExtraDataSource>(
        {
            DataExtensionExtraDataSource(
                dataExtensionProvider, scheduleRepository
            )
        },
        { HighlightedSessionsExtraDataSource(recommendationsUseCase, featuredSessionsUseCase) }
    )

    /**
     * Null until someone assigns it; while null, HighlightedSessionsExtraDataSource gets null for
     * recommendations.
     */
    override var recommendationsUseCase: ScheduleRecommendationsUseCase? = null

    /**
     * Created at construction with its own repository and replaceable by assignment; later extra
     * data source reads pick up the replacement.
     */
    override var featuredSessionsUseCase: FeaturedSessionsUseCase = DefaultFeaturedSessionsUseCase(
        scheduleRepository
    )

    // We want to allow extensions to register ActionActivePredicates but also allow legacy code to get them
    // so we make this lazy
    override val actionActivePredicates: () -> Set<ActionActivePredicate> = {
        val actionComponent = product.get(ActionComponent::class)
        actionComponent.registry.all.mapNotNull {
            // Actions without a predicate are dropped, and the union means an equal predicate
            // coming from both the registry and the legacy lambda appears once.
            it.actionActivePredicate
        }.toSet() + legacyActionActivePredicates()
    }

    @Deprecated(
        "It is no longer necessary to register actionActivePredicates",
        replaceWith = ReplaceWith("DefaultScheduleAppComponent(product: Product)")
    )
    /**
     * Runs the primary constructor first, then swaps the legacy lambda; this still takes effect
     * because actionActivePredicates calls that lambda only when invoked.
     */
    constructor(product: Product, actionActivePredicates: () -> Set<ActionActivePredicate>) : this(
        product
    ) {
        this.legacyActionActivePredicates = actionActivePredicates
    }

    /**
     * Each call creates a new source whose emissions are delivered on the IO scheduler, so work
     * downstream of it runs off the caller's thread; subclasses may point schedule data elsewhere.
     */
    protected open fun getDatabaseObservable(): Observable<SQLiteDatabase> {
        return ScheduleDatabaseSource().observeOn(Schedulers.io())
    }

    /**
     * Private, unlike the other database getters, so the user access database cannot be swapped by
     * a subclass.
     */
    private fun getUserDatabaseObservable(): Observable<SQLiteDatabase> {
        return UserAccessDatabaseSource().observeOn(Schedulers.io())
    }

    /**
     * Used only by the attendees repository; overridable like the schedule database.
     */
    protected open fun getAttendeeDatabaseObservable(): Observable<SQLiteDatabase> {
        return AttendeeDatabaseSource().observeOn(Schedulers.io())
    }

    /**
     * Every call returns a new repository joining the schedule database, the user access database
     * and the shared PrefsCache instance.
     */
    override val scheduleRepository: ScheduleRepository get() {
        return DefaultScheduleRepository(
            DefaultLocalDataSource(
                getDatabaseObservable(),
                userDatabase = getUserDatabaseObservable(),
                prefs = PrefsCache.getInstance(),
            )
        )
    }

    override val venuesRepository: VenuesRepository get() {
        return DefaultVenuesRepository(
            DefaultVenuesLocalDataSource(getDatabaseObservable())
        )
    }

    override val indexesRepository: IndexesRepository get() {
        return DefaultIndexesRepository(
            DefaultIndexesLocalDataSource(getDatabaseObservable())
        )
    }

    override val attendeesRepository: AttendeesRepository get() {
        return DefaultAttendeesRepository(
            DefaultAttendeesLocalDataSource(getAttendeeDatabaseObservable())
        )
    }

    /**
     * The type set is gathered from every action registered at call time; the default, load and
     * reactive use cases come from the same ActionComponent.
     */
    override val actionsUseCase: ActionsUseCase<TemporalScheduleItem> get() {
        val actionComponent = product.get(ActionComponent::class)
        return ActionsUseCase<TemporalScheduleItem>(
            product[ActionComponent::class].registry.all.map { it.type }.toSet(),
            actionComponent.actionDefaultUseCase,
            actionComponent.actionLoadUseCase,
            actionComponent.actionReactiveUseCase
        )
    }

    protected open fun getAllSessionCategoriesUseCase(): AllSessionCategoriesUseCase {
        return AllSessionCategoriesUseCase(scheduleRepository)
    }

    protected open fun getAllVenueCategoriesUseCase(): AllVenueCategoriesUseCase {
        return AllVenueCategoriesUseCase(scheduleRepository)
    }

    protected open fun getAllCategoryLinksUseCase(): AllCategoryLinksUseCase {
        return DefaultAllCategoryLinksUseCase(scheduleRepository)
    }

    /**
     * Wraps the providers registered at call time; sources registered afterwards appear only in
     * use cases built later.
     */
    override val allTemporalItemsUseCase: AllTemporalItemsUseCase get() {
        return DefaultAllTemporalItemsUseCase(temporalItemsUseCases)
    }

    override val scheduleEasyFiltersUseCase: ScheduleEasyFiltersUseCase get() {
        return ScheduleEasyFiltersUseCase(config, semantics)
    }

    /**
     * Gets its own repository, a session transformer and a fresh list of temporal item use cases
     * from the current providers.
     */
    override val filteredSessionsUseCase: DefaultFilteredSessionsUseCase get() {
        return DefaultFilteredSessionsUseCase(
            scheduleRepository,
            ScheduleSessionTransformer(config),
            temporalItemsUseCases
        )
    }

    /**
     * Built the same way as the filtered sessions use case, with new instances on each call.
     */
    override val getSessionsWithNotesUseCase: GetSessionsWithNotesUseCase get() {
        return GetSessionsWithNotesUseCase(
            scheduleRepository, ScheduleSessionTransformer(config), temporalItemsUseCases
        )
    }

    /**
     * Same construction as the notes use case; nothing is shared between the two.
     */
    override val getSearchedSessionsUseCase: GetSearchedSessionsUseCase get() {
        return GetSearchedSessionsUseCase(
            scheduleRepository, ScheduleSessionTransformer(config), temporalItemsUseCases
        )
    }

    override val allDaysUseCase: AllDaysUseCase get() {
        return DefaultAllDaysUseCase()
    }

    /**
     * The provider receives config and a lambda producing the default page use cases as a set;
     * configuredPageUseCases is read right away to build the pages use case.
     */
    override val defaultPagesUseCase: PagesUseCase get() {
        return DefaultPagesUseCase(DefaultPageUseCaseProvider(config) {
            defaultPageUseCases.toSet()
        }.configuredPageUseCases)
    }


    /**
     * Reads the extra data sources registered at call time and builds each one anew.
     */
    override val allExtraDataUseCase: ExtraDataUseCase get() {
        return DefaultExtraDataUseCase(getExtraDataSources())
    }

    override val config: ScheduleConfig get() {
        return DefaultScheduleConfig()
    }

    override val semantics: ScheduleSemantics get() {
        return DefaultScheduleSemantics()
    }

    /**
     * actionActivePredicates() is evaluated here, so predicates registered after this call are
     * missing from the returned agenda page. The agenda filter and its gap augmenter share
     * myAgendaSessionsFilter, and the Schedule page takes its sponsorship augmenter from
     * SponsorshipAppComponent.
     */
    override val defaultPageUseCases: List<PageUseCase> get() {
        return listOf<PageUseCase>(
            SchedulePageUseCase(
                semantics.tabTitleSchedule,
                DefaultScheduleListFilter(defaultAllSessionsFilter),
                product[SponsorshipAppComponent::class].sponsorshipAugmenter,
                ScheduleListGrouperByDay()
            ),
            MyAgendaPageUseCase(
                semantics.tabTitleAgenda,
                MyAgendaScheduleListFilter(
                    actionActivePredicates(),
                    myAgendaSessionsFilter,
                ),
                ScheduleGapListAugmenter(scheduleConfig = config, defaultAllSessionsFilter = myAgendaSessionsFilter),
                ScheduleListGrouperByDay(),
                authUseCase,
                config
            )
        )
    }

    override val getVenuesWithNotesUseCase: GetVenuesWithNotesUseCase get() {
        return GetVenuesWithNotesUseCase(
            venuesRepository, VenueTransformer()
        )
    }

    override val getIndexesWithNotesUseCase: GetIndexesWithNotesUseCase get() {
        return GetIndexesWithNotesUseCase(
            indexesRepository, IndexTransformer()
        )
    }

    override val getAttendeesWithNotesUseCase: GetAttendeesWithNotesUseCase get() {
        return GetAttendeesWithNotesUseCase(
            attendeesRepository, AttendeeTransformer()
        )
    }

    /**
     * Example: filterId "f" with categoryIds ["a"] takes the custom branch; filterId "f" with an
     * empty list, an empty filterId, or a null scheduleFilter all fall back to the default pages.
     */
    override fun createPagesUseCase(scheduleFilter: ScheduleFilter?): PagesUseCase {
        val filterId = scheduleFilter?.filterId
        val categoryIds = scheduleFilter?.categoryIds

        return if (filterId.isNullOrEmpty() || categoryIds.isNullOrEmpty()) {
            // If no filterId is provided or categoryIds is null or empty, create default pages use case
            defaultPagesUseCase
        } else {
            // Otherwise, create pre-filtered session use case and custom pages use case
            val filtersUseCase = createPreFilteredSessionUseCase(filterId, categoryIds)
            // Builds the pages before registering, and each call creates and registers a new
            // pre-filtered use case under the same filterId.
            val pageUseCases = createCustomPageUseCases(filtersUseCase)
           registerFilters(filtersUseCase)
            DefaultPagesUseCase(
                DefaultPageUseCaseProvider(config) {
                    pageUseCases.toSet()
                }.configuredPageUseCases
            )
        }
    }

    /**
     * Differs from getDefaultPageUseCases only in the Schedule page's filter; the agenda page
     * still uses the shared myAgendaSessionsFilter and reads the predicates at call time.
     */
    private fun createCustomPageUseCases(
        filtersUseCase: FiltersUseCase
    ): List<PageUseCase> {

        return listOf(
            SchedulePageUseCase(
                semantics.tabTitleSchedule,
                DefaultScheduleListFilter(filtersUseCase),
                product[SponsorshipAppComponent::class].sponsorshipAugmenter,
                ScheduleListGrouperByDay()
            ),
            MyAgendaPageUseCase(
                semantics.tabTitleAgenda,
                MyAgendaScheduleListFilter(
                    actionActivePredicates(),
                    myAgendaSessionsFilter,
                ),
                ScheduleGapListAugmenter(config, myAgendaSessionsFilter),
                ScheduleListGrouperByDay(),
                authUseCase,
                config
            )
        )
    }

    /**
     * Accessing the two properties triggers their construction if they are not yet built.
     */
    override fun registerFilters() {
        registerFilters(
            filtersUseCase = defaultAllSessionsFilter,
        )
        registerFilters(
            filtersUseCase = myAgendaSessionsFilter,

            )
    }

    /**
     * Registers a provider lambda that always returns this same instance, plus a new
     * ScheduleFilterSemantics, both keyed by the use case's filterId.
     */
    private fun registerFilters(filtersUseCase: FiltersUseCase) {
        val registry = product[FiltersAppComponent::class].registry
        registry.registerUseCase(filtersUseCase.filterId) { filtersUseCase }
        registry.registerSemantics(filtersUseCase.filterId,ScheduleFilterSemantics())
    }

    /**
     * The only caller passes a non-empty categoryIds list, so the null default is never used here;
     * the decorated items are built the same way as in the two session filters.
     */
    private fun createPreFilteredSessionUseCase(
        filterId: String,
        categoryIds: List<String>? = null
    ): PreFilteredSessionUseCase {
        return PreFilteredSessionUseCase(
            filterId,
            DecoratedTemporalItemsUseCase(
                allTemporalItemsUseCase, allExtraDataUseCase,
            ) {
                actionsUseCase
            },
            getAllSessionCategoriesUseCase(),
            getAllVenueCategoriesUseCase(),
            scheduleEasyFiltersUseCase,
            semantics,
            config,
            categoryIds
        )
    }

    /**
     * Appends without checking for duplicates; already-built use cases keep the list they got when
     * created.
     */
    override fun registerTemporalItemsSource(provider: () -> TemporalItemsUseCase) {
        temporalItemSources.add(provider)
    }

    /**
     * Appended after the built-in extension and highlighted sources, so it runs after them in
     * registration order.
     */
    override fun registerExtraDataSource(provider: () -> ExtraDataSource) {
        extraDataSources.add(provider)
    }

    /**
     * Invokes every provider on each call, so callers receive new instances in registration order.
     */
    override val temporalItemsUseCases: List<TemporalItemsUseCase> get() {
        return temporalItemSources.map { it.invoke() }
    }

    override fun getExtraDataSources(): List<ExtraDataSource> {
        return extraDataSources.map { it.invoke() }
    }

    /**
     * Does nothing here; as an override in an open class it can be overridden by subclasses.
     */
    override fun init() {
    }
}
