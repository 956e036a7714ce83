/*
 * Registers the schedule feature with the host by supplying app-level and screen-level component
 * bundles, a "session_info" detail-section provider, and factories for the adapters that render
 * session lists. Every adapter factory looks up the action, schedule app and schedule screen
 * components from the product when it is called, so those components must already be registered
 * and reachable there. Each factory also loads the schedule theme's resources first, but only when
 * an activity is given, and then builds a new adapter. The product passed to the constructor is
 * the source for every lookup except the formatter time zone in the deprecated event-adapter path,
 * which goes through Product.getInstance().
 */
package com.pritelor.library.feature.schedule

import android.content.Context
import android.database.Cursor
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.actions.integration.view.ActionInvocationProcessor
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.core.AppComponent
import com.pritelor.core.ComponentBundle
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.discover.AttendeeJourneyActivityDetailsScreenComponent
import com.pritelor.library.feature.discover.DefaultDiscoverAppComponent
import com.pritelor.library.feature.discover.DiscoverAppComponent
import com.pritelor.library.feature.discover.DiscoverMoreScreenComponent
import com.pritelor.library.feature.discover.DiscoverScreenComponent
import com.pritelor.library.feature.favorites.DefaultFavoriteAppComponent
import com.pritelor.library.feature.favorites.FavoritesAppComponent
import com.pritelor.library.feature.filters.FiltersAppComponent
import com.pritelor.library.feature.filters.view.FiltersScreenComponent
import com.pritelor.library.feature.schedule.domain.ScheduleSessionTransformer
import com.pritelor.library.feature.schedule.view.ScheduleSessionView
import com.pritelor.library.feature.schedule.view.details.ScheduleDetailSection
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleAdapter
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleListAdapterCore
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleUnifiedMviNotesListAdapter
import com.pritelor.library.feature.sessionstatus.DefaultSessionStatusAppComponent
import com.pritelor.library.feature.sessionstatus.SessionStatusAppComponent
import com.pritelor.library.feature.sessionstatus.SessionStatusAppComponentLazyInit
import com.pritelor.library.feature.sponsorship.DefaultSponsorshipAppComponent
import com.pritelor.library.feature.sponsorship.SponsorshipAppComponent
import com.pritelor.library.feature.sponsorship.SponsorshipAppComponentLazyInit
import com.pritelor.library.feature.today.TodayComponent
import com.pritelor.library.feature.today.TodayLazyInit
import com.pritelor.mvi.view.GenericListAdapter
import com.pritelor.mvi.view.MviListAdapter
import com.pritelor.screen.ScreenComponent
import com.xomodigital.azimov.adapter.EventAdapter
import com.xomodigital.azimov.adapter.UnifiedMviNotesListAdapter
import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Module for Schedule
 */
open class ScheduleModule(
    @param:Suppress("unused")
    protected val context: Context,
    protected val product: Product,
) : Module {

    /**
     * Keeps callers that still pass a predicate supplier compiling: the primary constructor runs
     * first, then the given supplier replaces the empty default below.
     */
    @Deprecated(
        message = "It is no longer necessary to register actionActivePredicates",
        replaceWith = ReplaceWith(expression = "DefaultScheduleAppComponent(product: Product)")
    )
    @Suppress("LongParameterList")
    constructor(
        context: Context,
        product: Product,
        actionActivePredicates: () -> Set<ActionActivePredicate>,
    ) : this(context, product) {
        this.actionActivePredicates = actionActivePredicates
    }

    /**
     * Defaults to a supplier of an empty set; only the deprecated constructor assigns another one,
     * and being protected and mutable it stays open to subclasses.
     */
    @Suppress("ObjectPropertyNaming")
    protected var actionActivePredicates: () -> Set<ActionActivePredicate> = { setOf() }

    override val identifier = "schedule"
    /**
     * Read from a string resource once, while the instance is being constructed, so the context
     * must already be usable at that point.
     */
    override val version = context.getString(R.string.schedule_version)

    /**
     * Each bundle pairs the class used as the lookup key with its default implementation and,
     * where given, a lazy initializer; filters, discover and favorites register no initializer. A
     * new array and new component instances are built on every call.
     */
    override fun getAppComponents(): Array<ComponentBundle<out AppComponent>> {
        return arrayOf(
            ComponentBundle(
                ScheduleAppComponent::class,
                DefaultScheduleAppComponent(product),
                ScheduleAppComponentLazyInit(context, product)
            ),
            ComponentBundle<FiltersAppComponent>(FiltersAppComponent::class, FiltersAppComponent()),
            ComponentBundle<SponsorshipAppComponent>(
                SponsorshipAppComponent::class,
                DefaultSponsorshipAppComponent(product),
                SponsorshipAppComponentLazyInit()
            ),
            ComponentBundle(
                SessionStatusAppComponent::class,
                DefaultSessionStatusAppComponent(product),
                SessionStatusAppComponentLazyInit(product)
            ),
            ComponentBundle<DiscoverAppComponent>(
                DiscoverAppComponent::class,
                DefaultDiscoverAppComponent(context, product),
            ),
            ComponentBundle<FavoritesAppComponent>(
                FavoritesAppComponent::class,
                DefaultFavoriteAppComponent(product),
            )
        )
    }

    /**
     * Mirrors getAppComponents for screens; ScheduleScreenComponent gets
     * ScheduleScreenComponentLazyInit, which wires the search, notes and favorites view models
     * against it, while filters, sessions and the discover screens are registered without
     * initializers.
     */
    @Suppress("LongMethod") // Just a list of components
    override fun getScreenComponents(): Array<ComponentBundle<out ScreenComponent>> {
        return arrayOf(
            ComponentBundle(
                ScheduleScreenComponent::class,
                DefaultScheduleScreenComponent(product),
                ScheduleScreenComponentLazyInit(product)
            ),
            ComponentBundle<FiltersScreenComponent>(
                FiltersScreenComponent::class,
                FiltersScreenComponent(product)
            ),
            ComponentBundle<SessionsScreenComponent>(
                SessionsScreenComponent::class,
                DefaultSessionsScreenComponent(product)
            ),
            ComponentBundle<TodayComponent>(
                TodayComponent::class,
                TodayComponent(context, product),
                TodayLazyInit(product)
            ),
            ComponentBundle<DiscoverScreenComponent>(
                DiscoverScreenComponent::class,
                DiscoverScreenComponent(context, product)
            ),
            ComponentBundle<DiscoverMoreScreenComponent>(
                DiscoverMoreScreenComponent::class,
                DiscoverMoreScreenComponent(context, product)
            ),
            ComponentBundle<AttendeeJourneyActivityDetailsScreenComponent>(
                AttendeeJourneyActivityDetailsScreenComponent::class,
                AttendeeJourneyActivityDetailsScreenComponent(context, product)
            ),
        )
    }

    /**
     * Builds a fresh map on every call, and the lambda resolves the action, schedule
     * app and schedule screen components only when a section is created, not when the map is
     * built.
     */
    override fun getDetailSectionProviders(): Map<String, (Cursor, DetailsView, DataObject) -> DetailsSection> =
        mapOf(
            "session_info" to { cursor, detailview, dataObject ->
                ScheduleDetailSection(
                    cursor,
                    detailview,
                    dataObject,
                    product.get(ActionComponent::class),
                    product.get(ScheduleAppComponent::class),
                    product.get(ScheduleScreenComponent::class)
                )
            }
        )

    /**
     * Builds the general list adapter core. The coroutine scope is new on each call, runs on the
     * Default dispatcher under its own Job, and is handed to the adapter as its application scope;
     * this method never cancels it.
     */
    override fun getScheduleListAdapterCore(activity: FragmentActivity?): GenericListAdapter<GenericViewModel> {
        val actionComponent = product.get(ActionComponent::class)
        val appComponent = product.get(ScheduleAppComponent::class)
        val actionUseCase = appComponent.actionsUseCase
        val screenComponent = product.get(ScheduleScreenComponent::class)
        val config = appComponent.config
        @Suppress("InjectDispatcher")
        val scope = CoroutineScope(Job() + Dispatchers.Default)

        // Theme resources are loaded before the adapter is built; with a null activity this does
        // nothing and the adapter is still returned.
        loadResources(activity, screenComponent)

        return ScheduleListAdapterCore(
            scheduleViewHolderFactoryRegistry = screenComponent.viewHolderFactoryRegistry,
            config = config,
            actionViewRecycler = ActionViewRecycler(actionComponent.registry),
            applicationScope = scope,
            actionComponent = actionComponent,
            actionsUseCase = actionUseCase,
            activity = activity
        )
    }

    /**
     * Delegates to createScheduleAdapter, so a subclass override of that method also changes what
     * this returns and what the unified notes adapter wraps.
     */
    override fun getScheduleAdapterCore(activity: FragmentActivity?): MviListAdapter<out GenericViewModel> {
        return createScheduleAdapter(activity)
    }

    /**
     * Wraps a newly created ScheduleAdapter, so each call yields a separate adapter instead of
     * sharing one.
     */
    override fun getCustomUnifiedNotesAdapter(activity: FragmentActivity?): UnifiedMviNotesListAdapter {
        return ScheduleUnifiedMviNotesListAdapter(createScheduleAdapter(activity))
    }

    /**
     * Open so subclasses can substitute their own ScheduleAdapter; it resolves the same three
     * components as the other factories and ties action clicks to the given activity.
     */
    open fun createScheduleAdapter(activity: FragmentActivity?): ScheduleAdapter {
        val actionComponent = product.get(ActionComponent::class)
        val appComponent = product.get(ScheduleAppComponent::class)
        val screenComponent = product.get(ScheduleScreenComponent::class)
        val actionUseCase = appComponent.actionsUseCase
        val config = appComponent.config

        // The processor gets the activity through a lambda that returns the captured value, which
        // may be null when no activity was passed.
        val actionInvocationProcessor = ActionInvocationProcessor(actionComponent, actionUseCase) {
            activity
        }

        loadResources(activity, screenComponent)

        // The processor's process method is passed as the adapter's action callback, so actions
        // tapped in list rows are handled by the processor built above.
        return ScheduleAdapter(
            screenComponent.viewHolderFactoryRegistry,
            config,
            ActionViewRecycler(actionComponent.registry),
            actionInvocationProcessor::process
        )
    }

    /**
     * Returns a single entry keyed "schedule_cell" holding a ScheduleSessionView built over the
     * given cursor and click listener.
     */
    @Deprecated(message = "To be removed in an upcoming major")
    override fun getEventAdapterCustom(
        activity: FragmentActivity?,
        cursor: Cursor,
        itemClickListener: View.OnClickListener
    ): Map<String, EventAdapter> {
        val actionComponent = product.get(ActionComponent::class)
        val appComponent = product.get(ScheduleAppComponent::class)
        val screenComponent = product.get(ScheduleScreenComponent::class)
        val config = appComponent.config

        // The time zone comes from the ScheduleAppComponent found through Product.getInstance(),
        // not from the product given to this module, so it relies on that global instance being
        // available.
        val formatter: ScheduleDateFormatter =
            ScheduleDateFormatter(
                context,
                Product.getInstance().get(ScheduleAppComponent::class).config.defaultTimeZone()
            )

        val actionsUseCase = appComponent.actionsUseCase

        // The transformer is built from the same config that is passed alongside it to the view.
        val transformer = ScheduleSessionTransformer(config)

        val theme = screenComponent.theme

        loadResources(activity, screenComponent)

        // A mutable map is created but exposed only through the read-only Map type.
        return mutableMapOf(
            "schedule_cell" to ScheduleSessionView(
                activity,
                cursor,
                itemClickListener,
                actionComponent,
                appComponent,
                config,
                formatter,
                actionsUseCase,
                transformer,
                theme
            )
        )
    }

    /**
     * Shared by all adapter factories; a null activity skips loading, so callers need no null
     * check of their own.
     */
    private fun loadResources(
        activity: FragmentActivity?,
        screenComponent: ScheduleScreenComponent
    ) {
        activity?.let {
            screenComponent.theme.loadResources(activity)
        }
    }
}
