/*
 * Builds the discover feature's config, repositories and use cases for one product; most members
 * are lazy, so each is created on first read and then reused. The discover local source and the
 * attendee journey local source both receive the same replayed database observable, so they share
 * one writable SQLCipher connection opened on the IO scheduler. Session-related use cases borrow
 * repositories, config and action use cases from the product's ScheduleAppComponent. Extra data
 * sources are stored as factory lambdas and invoked on every request, so each ExtraDataUseCase
 * gets fresh source instances; registrations should happen before the recommendation or featured
 * lists are first read.
 */
package com.pritelor.library.feature.discover

import android.content.Context

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.discover.config.AttendeeJourneyChecklistConfig
import com.pritelor.library.feature.discover.config.DefaultAttendeeJourneyChecklistConfig
import com.pritelor.library.feature.discover.config.DefaultDiscoverConfig
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.data.DefaultDiscoverRepository
import com.pritelor.library.feature.discover.data.DiscoverRepository
import com.pritelor.library.feature.discover.data.RetrofitClient
import com.pritelor.library.feature.discover.data.local.DefaultDiscoverLocalDataSource
import com.pritelor.library.feature.discover.data.local.attendeejourney.DefaultAttendeeJourneyLocalSource
import com.pritelor.library.feature.discover.data.local.sql.DiscoverDatabaseSource
import com.pritelor.library.feature.discover.data.local.sql.attendeejourney.AttendeeJourneyChecklistSQLBuilder
import com.pritelor.library.feature.discover.data.remote.DefaultDiscoverRemoteDataSource
import com.pritelor.library.feature.discover.data.remote.attendeejourney.AttendeeJourneyChecklistRetrofitClient
import com.pritelor.library.feature.discover.data.remote.attendeejourney.DefaultAttendeeJourneyRemoteSource
import com.pritelor.library.feature.discover.data.repository.attendeejourney.AttendeeJourneyRepository
import com.pritelor.library.feature.discover.data.repository.attendeejourney.DefaultAttendeeJourneyRepository
import com.pritelor.library.feature.discover.domain.DefaultGetDiscoverAuthUseCase
import com.pritelor.library.feature.discover.domain.DefaultGetDiscoverFeaturedSessionsUseCase
import com.pritelor.library.feature.discover.domain.DefaultGetDiscoverUpNextSessionsUseCase
import com.pritelor.library.feature.discover.domain.DefaultGetDiscoverUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverAuthUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverFeaturedSessionsUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverRecommendationUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverUpNextSessionsUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverUseCase
import com.pritelor.library.feature.discover.domain.GetFeaturedSessionExtraDataSource
import com.pritelor.library.feature.discover.domain.GetRecommendationExtraDataSource
import com.pritelor.library.feature.discover.domain.transform.AttendeeJourneyTransformer
import com.pritelor.library.feature.discover.domain.transform.DiscoverTransformer
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DefaultFilterAttendeeJourneyActivities
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DefaultGetAttendeeJourneyActivitiesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DefaultUpdateAttendeeJourneyActivityStatusUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.DiscoverContainerFilterAttendeeJourneyActivities
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.GetAttendeeJourneyActivitiesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.UpdateAttendeeJourneyActivityStatusUseCase
import com.pritelor.library.feature.discover.domain.usecase.recommendation.DefaultGetDiscoverRecommendationUseCase
import com.pritelor.library.feature.discover.semantics.DefaultDiscoverSemantics
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.semantics.attendeejourney.AttendeeJourneySemantics
import com.pritelor.library.feature.discover.semantics.attendeejourney.DefaultAttendeeJourneySemantics
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.api.domain.DataExtensionUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.domain.AuthUseCase
import com.pritelor.library.feature.schedule.domain.DataExtensionExtraDataSource
import com.pritelor.library.feature.schedule.domain.DefaultAuthUseCase
import com.pritelor.library.feature.schedule.domain.DefaultExtraDataUseCase
import com.pritelor.library.feature.schedule.domain.DiscoverEntityTransformer
import com.pritelor.library.feature.schedule.domain.MyAgendaScheduleListFilter
import com.pritelor.library.feature.schedule.domain.ScheduleLockedSessionTransformer
import com.pritelor.library.feature.schedule.domain.ScheduleSessionTransformer
import com.pritelor.library.feature.schedule.domain.TypePhraseDataExtensionUseCase
import com.pritelor.ui.theming.config.ThemingConfig
import com.xomodigital.azimov.model.Prefs

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * The class is open and its override members stay open, so a subclass can replace any interface
 * member, using the protected context and product to build its own.
 */
open class DefaultDiscoverAppComponent(
        protected val context: Context,
        protected val product: Product
) : DiscoverAppComponent {

    // Shared database connection, replayed to every subscriber while at least one is active
    protected val databaseObservable: Observable<SQLiteDatabase> = DiscoverDatabaseSource()
            .observeOn(Schedulers.io())
            .map { it.writableDatabase }
            .replay(1)
            .refCount()

    /**
     * Resolved from the product on first access. Reading any member that touches it, including the
     * factories and session use case getters below, triggers this lookup.
     */
    val scheduleAppComponent: ScheduleAppComponent by lazy {
        product.getAppComponent(ScheduleAppComponent::class.java)
    }

    /**
     * Shared by both repositories' remote sources, the discover local source, the discover use
     * case and the attendee journey checklist config, so all of them see the same theming-derived
     * settings.
     */
    override val config: DiscoverConfig by lazy {
        DefaultDiscoverConfig(ThemingConfig(context))
    }

    override val semantics: DiscoverSemantics by lazy {
        DefaultDiscoverSemantics()
    }

    override val attendeeJourneySemantics: AttendeeJourneySemantics by lazy {
        DefaultAttendeeJourneySemantics()
    }

    /**
     * Pairs a local source reading from the shared database with a remote source. Both get their
     * AppInfoProvider from the product at the time this repository is first built.
     */
    override val discoverRepository: DiscoverRepository by lazy {
        DefaultDiscoverRepository(
                DefaultDiscoverLocalDataSource(
                        config,
                        databaseObservable,
                        product.get(AppInfoProvider::class)
                ),
                DefaultDiscoverRemoteDataSource(
                        config,
                        product.get(AppInfoProvider::class)
                )
        )
    }

    /**
     * A new DiscoverTransformer is created here and owned only by this use case.
     */
    override val getDiscoverUseCase: GetDiscoverUseCase by lazy {
        DefaultGetDiscoverUseCase(
                config,
                discoverRepository,
                DiscoverTransformer()
        )
    }

    /**
     * Differs from getAllAttendeeJourneyActivitiesUseCase only in its filter,
     * DiscoverContainerFilterAttendeeJourneyActivities. Both use the same lazily built repository.
     */
    override val getAttendeeJourneyActivitiesUseCase: GetAttendeeJourneyActivitiesUseCase by lazy {
        DefaultGetAttendeeJourneyActivitiesUseCase(
                attendeeJourneyRepository,
                AttendeeJourneyTransformer(),
                DiscoverContainerFilterAttendeeJourneyActivities()
        )
    }

    /**
     * Uses DefaultFilterAttendeeJourneyActivities where the other activities use case uses the
     * container filter.
     */
    override val getAllAttendeeJourneyActivitiesUseCase: GetAttendeeJourneyActivitiesUseCase by lazy {
        DefaultGetAttendeeJourneyActivitiesUseCase(
                attendeeJourneyRepository,
                AttendeeJourneyTransformer(),
                DefaultFilterAttendeeJourneyActivities()
        )
    }

    /**
     * Uses the same container filter as getAttendeeJourneyActivitiesUseCase, together with the
     * shared repository.
     */
    override val updateAttendeeJourneyActivityStatusUseCase: UpdateAttendeeJourneyActivityStatusUseCase by lazy {
        DefaultUpdateAttendeeJourneyActivityStatusUseCase(
                attendeeJourneyRepository,
                AttendeeJourneyTransformer(),
                DiscoverContainerFilterAttendeeJourneyActivities()
        )
    }

    /**
     * Reads retrofit and attendeeJourneyChecklistConfig, which are declared further down. That
     * only works because this property is lazy: an eager initializer would run before those
     * delegates are assigned and would fail with a null delegate. The local source also takes the
     * Prefs singleton.
     */
    override val attendeeJourneyRepository: AttendeeJourneyRepository by lazy {
        DefaultAttendeeJourneyRepository(
                DefaultAttendeeJourneyRemoteSource(
                        config,
                        product.get(AppInfoProvider::class),
                        retrofit.retrofitClient
                ),
                DefaultAttendeeJourneyLocalSource(
                        attendeeJourneyChecklistConfig,
                        databaseObservable,
                        AttendeeJourneyChecklistSQLBuilder(),
                        product.get(AppInfoProvider::class),
                        Prefs.getInstance()
                )
        )
    }

    /**
     * DataExtensionExtraDataSource receives this map of use cases keyed by string. An entry can be
     * added as another key in the map.
     */
    override val dataExtensionProvider: Map<String, DataExtensionUseCase> by lazy {
        mapOf("type_phrase" to TypePhraseDataExtensionUseCase())
    }

    /**
     * The default factory captures this component but reads dataExtensionProvider and
     * scheduleAppComponent only when invoked, so constructing the class does not touch the
     * schedule component. registerExtraDataSource appends to this list.
     */
    private val commonExtraDataSources: MutableList<() -> ExtraDataSource> = mutableListOf(
            { DataExtensionExtraDataSource(dataExtensionProvider, scheduleAppComponent.scheduleRepository) }
    )

    /**
     * Derived from the shared discover config; the attendee journey local source and the retrofit
     * client both use this one instance.
     */
    private val attendeeJourneyChecklistConfig: AttendeeJourneyChecklistConfig by lazy {
        DefaultAttendeeJourneyChecklistConfig(config)
    }

    /**
     * Built from the whole product plus the checklist config; only attendeeJourneyRepository uses
     * its retrofitClient.
     */
    private val retrofit: RetrofitClient by lazy {
        AttendeeJourneyChecklistRetrofitClient(product, attendeeJourneyChecklistConfig)
    }

    // Takes the common sources registered up to the first access
    private val recommendationExtraDataSource: List<() -> ExtraDataSource> by lazy {
        // The list concatenation copies the common list once, with the recommendation source
        // placed first. For example, with one registered source the order is recommendation, data
        // extension, registered source.
        listOf<() -> ExtraDataSource>(
                { GetRecommendationExtraDataSource(scheduleAppComponent.recommendationsUseCase) }
        ) + commonExtraDataSources
    }

    // Takes the common sources registered up to the first access
    private val featuredSessionExtraDataSource: List<() -> ExtraDataSource> by lazy {
        // Concatenated the same way as the recommendation list, with the featured session source
        // first and the common factories copied in registration order.
        listOf<() -> ExtraDataSource>(
                { GetFeaturedSessionExtraDataSource(scheduleAppComponent.featuredSessionsUseCase) }
        ) + commonExtraDataSources
    }

    /**
     * Wraps the single DefaultAuthUseCase held by defaultAuthUseCase.
     */
    override val getDiscoverAuthUseCase: GetDiscoverAuthUseCase by lazy {
        DefaultGetDiscoverAuthUseCase(defaultAuthUseCase)
    }

    private val defaultAuthUseCase: AuthUseCase by lazy {
        DefaultAuthUseCase()
    }

    /**
     * This is a getter, not a lazy value, so each read builds a new use case over fresh sources
     * and includes every registration made so far.
     */
    override val commonExtraDataUseCase: ExtraDataUseCase
        get() = DefaultExtraDataUseCase(getCommonExtraDataSources())

    /**
     * A new use case is built on every read, but its factory list is the lazily frozen
     * recommendation list.
     */
    override val recommendationExtraDataUseCase: ExtraDataUseCase
        get() = DefaultExtraDataUseCase(getRecommendationExtraDataSources())

    /**
     * A new use case is built on every read, over the featured list fixed at its first access.
     */
    override val featuredSessionExtraDataUseCase: ExtraDataUseCase
        get() = DefaultExtraDataUseCase(getFeaturedSessionExtraDataSources())

    /**
     * Appends with no duplicate check, so registering the same provider twice makes it produce two
     * sources on each request.
     */
    override fun registerExtraDataSource(provider: () -> ExtraDataSource) {
        commonExtraDataSources.add(provider)
    }

    /**
     * Invokes every factory on each call, so repeated calls return distinct source instances.
     */
    override fun getCommonExtraDataSources(): List<ExtraDataSource> {
        return commonExtraDataSources.map { it() }
    }

    /**
     * The factories come from the list fixed at first access, and they are re-invoked on every
     * call.
     */
    override fun getRecommendationExtraDataSources(): List<ExtraDataSource> {
        return recommendationExtraDataSource.map { it() }
    }

    /**
     * Works like getRecommendationExtraDataSources, but over the featured list.
     */
    override fun getFeaturedSessionExtraDataSources(): List<ExtraDataSource> {
        return featuredSessionExtraDataSource.map { it() }
    }

    /**
     * Reads scheduleAppComponent once into a local so that all arguments come from the same
     * component. Every call returns a new use case with a new extra data use case.
     */
    override val getDiscoverFeaturedSessionsUseCase: GetDiscoverFeaturedSessionsUseCase get() {
        val component = scheduleAppComponent
        return DefaultGetDiscoverFeaturedSessionsUseCase(
                component.scheduleRepository,
                ScheduleSessionTransformer(component.config),
                featuredSessionExtraDataUseCase,
                component.actionsUseCase,
                ScheduleLockedSessionTransformer(component.config)
        )
    }

    /**
     * Takes its extra data from commonExtraDataUseCase, so it includes every registered source but
     * no featured or recommendation source. Its agenda filter is built from the schedule
     * component's active-action predicates on each call.
     */
    override val getDiscoverUpNextSessionsUseCase: GetDiscoverUpNextSessionsUseCase get() {
        val component = scheduleAppComponent
        return DefaultGetDiscoverUpNextSessionsUseCase(
                component.config,
                component.allTemporalItemsUseCase,
                MyAgendaScheduleListFilter(component.actionActivePredicates()),
                commonExtraDataUseCase,
                component.actionsUseCase
        )
    }

    /**
     * Uses the schedule component's recommendationsUseCase both here and inside the recommendation
     * extra data source. A new instance is built on every call.
     */
    override val getDiscoverRecommendationsUseCase: GetDiscoverRecommendationUseCase get() {
        val component = scheduleAppComponent
        return DefaultGetDiscoverRecommendationUseCase(
                component.recommendationsUseCase,
                component.scheduleRepository,
                ScheduleSessionTransformer(component.config),
                DiscoverEntityTransformer(),
                recommendationExtraDataUseCase,
                component.actionsUseCase
        )
    }
}
