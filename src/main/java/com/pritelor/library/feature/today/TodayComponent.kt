/*
 * Wires up the Today screen. It registers the screen at "/today" with a TodayFragment and the
 * standard menu item, and builds on demand everything the fragment's view model needs. Most
 * dependencies are custom getters, so each read builds a new object from services looked up in
 * `product`. The image loader, image store and current-time flow are instead held through weakLazy
 * delegates. Feature code can register card transformers into two mutable maps, which are handed
 * to the carousel transformer and the adapter. Subclasses can replace any open member.
 */
package com.pritelor.library.feature.today

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import coil.ImageLoader
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ObjectType
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.core.user.UserManager
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.weakLazy
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleScreenComponent
import com.pritelor.library.feature.schedule.actions.config.ActionLayoutConfig
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.view.ScheduleViewModelTransformer
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.pritelor.library.feature.today.data.EventbaseTodayImageStore
import com.pritelor.library.feature.today.data.TodayImageLoaderFactory
import com.pritelor.library.feature.today.data.TodayImageStore
import com.pritelor.library.feature.today.domain.CurrentTimeFlow
import com.pritelor.library.feature.today.domain.TodayCarouselSessionsUseCase
import com.pritelor.library.feature.today.domain.TodayCarouselUseCase
import com.pritelor.library.feature.today.domain.TodayGreetingUseCase
import com.pritelor.library.feature.today.domain.TodaySemantics
import com.pritelor.library.feature.today.domain.TodaySessionListUseCase
import com.pritelor.library.feature.today.view.CarouselAdapter
import com.pritelor.library.feature.today.view.CarouselCardVH
import com.pritelor.library.feature.today.view.CarouselCardVM
import com.pritelor.library.feature.today.view.CarouselViewModelTransformer
import com.pritelor.library.feature.today.view.TodayFragment
import com.pritelor.library.feature.today.view.TodayFragmentViewModel
import com.pritelor.library.feature.today.view.TodayListViewModelTransformer
import com.pritelor.library.feature.today.view.TodayViewIntent
import com.pritelor.screen.ScreenComponent

open class TodayComponent(
    protected val context: Context,
    protected val product: Product
) : ScreenComponent {
    /**
     * Nothing is set up eagerly. Every collaborator is resolved only when the getters below are
     * read.
     */
    override fun init() {}

    override val path get() = "/today"

    override val fragment: Fragment get() = TodayFragment()

    override val menuItem: MenuItemInflater get() = StandardMenuItemVH

    /**
     * This is a getter, so every read returns a new TodayConfig. todayImageStore takes whatever
     * this returns at the moment it is built, so overriding it changes the service URL and the
     * stale age the store sees.
     */
    open val config: TodayConfig
        get() = TodayConfig()

    open val imageLoader: ImageLoader by weakLazy {
        TodayImageLoaderFactory(context, product.get<AppInfoProvider>()).newImageLoader()
    }

    open val todayImageStore: TodayImageStore by weakLazy {
        EventbaseTodayImageStore(
            context,
            config,
            product.get<AppInfoProvider>()
        )
    }

    /**
     * Each read returns a new factory. It only builds TodayFragmentViewModel and throws
     * IllegalArgumentException for any other class, which is why the unchecked cast holds. The use
     * cases and transformers passed in are fresh instances from the getters below, so overriding a
     * getter changes what the view model receives.
     */
    open val viewModelFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass != TodayFragmentViewModel::class.java) {
                    throw IllegalArgumentException("Unknown ViewModel $modelClass")
                }
                val scheduleAppComponent = product.get<ScheduleAppComponent>()

                val actionComponent = product.get<ActionComponent>()

                @Suppress("UNCHECKED_CAST")
                return TodayFragmentViewModel(
                    scheduleAppComponent.authUseCase,
                    this@TodayComponent.greetingUseCase,
                    this@TodayComponent.carouselUseCase,
                    this@TodayComponent.carouselTransformer,
                    sessionListUseCase,
                    sessionListTransformer,
                    actionRegistry = actionComponent.registry,
                    actionInvocationUseCase = actionComponent.actionInvocationUseCase
                ) {
                    // The actions use case is passed as a trailing lambda. It is read from the
                    // schedule component only when the view model invokes the lambda, not when the
                    // factory runs.
                    scheduleAppComponent.actionsUseCase
                } as T
            }
        }

    /**
     * Card dates are formatted in the schedule's default time zone. The schedule screen's path and
     * the registered card-model transformers are passed along with the formatter.
     */
    open val carouselTransformer: CarouselViewModelTransformer
        get() {
            val screenPath = product.get<ScheduleScreenComponent>().path
            return CarouselViewModelTransformer(
                ScheduleDateFormatter(
                    context,
                    product.get<ScheduleAppComponent>().config.defaultTimeZone()
                ), screenPath, carouselCardVMTransformerMap
            )
        }


    /**
     * Wraps the schedule screen's own view-model transformer together with the schedule semantics
     * and config, giving the Today session list its item mapping.
     */
    open val sessionListTransformer: ScheduleViewModelTransformer
        get() {
            val scheduleApp = product.get<ScheduleAppComponent>()
            val scheduleScreen = product.get<ScheduleScreenComponent>()
            return TodayListViewModelTransformer(
                scheduleScreen.viewModelTransformer,
                scheduleApp.semantics, scheduleApp.config
            )
        }

    /**
     * Builds a new adapter on every call. The recycler draws action views from the action
     * registry, the layout config comes from the schedule action config provider, and card holders
     * are created through the registered view-holder transformers, each given onClick.
     */
    open fun getCarouselAdapter(onClick: (TodayViewIntent) -> Unit): CarouselAdapter {
        val viewRecycler =
            ActionViewRecycler(Product().get<ActionComponent>().registry)
        val config = Product().get<ScheduleAppComponent>().actionConfigProvider.actionLayoutConfig
        return CarouselAdapter(viewRecycler, config, onClick, carouselCardVHTransformerMap)
    }

    /**
     * Keyed by object type. Each entry turns a schedule item plus a date formatter into a carousel
     * card model.
     */
    protected val carouselCardVMTransformerMap =
        mutableMapOf<ObjectType, (ScheduleDateFormatter, TemporalScheduleItem) -> CarouselCardVM>()

    /**
     * Keyed by card-model class. Each entry creates the view holder for that card kind, given the
     * parent, recycler, layout config and click callback.
     */
    protected val carouselCardVHTransformerMap =
        mutableMapOf<Class<CarouselCardVM>, (
            ViewGroup,
            ActionViewRecycler,
            ActionLayoutConfig,
            onClick: (TodayViewIntent) -> Unit
        ) -> CarouselCardVH<*, *>>()

    fun registerCarouselCardVMTransformer(
        objectType: ObjectType,
        transformer: (
            ScheduleDateFormatter,
            TemporalScheduleItem
        ) -> CarouselCardVM
    ) {
        // A second registration for the same object type replaces the first.
        carouselCardVMTransformerMap[objectType] = transformer
    }

    fun registerCarouselCardVHTransformer(
        cardType: Class<CarouselCardVM>,
        transformer: (
            ViewGroup,
            ActionViewRecycler,
            ActionLayoutConfig,
            onClick: (TodayViewIntent) -> Unit
        ) -> CarouselCardVH<*, *>
    ) {
        // A second registration for the same card class replaces the first.
        carouselCardVHTransformerMap[cardType] = transformer
    }

    /**
     * Each read creates a new TodaySemantics, so the greeting, carousel and list use cases each
     * hold their own instance.
     */
    open val semantics: TodaySemantics
        get() = TodaySemantics()


    /**
     * The greeting is built from the signed-in user, the image store and the current-time flow.
     */
    open val greetingUseCase: TodayGreetingUseCase
        get() {
            val userManager = product.get<UserManager>()
            return TodayGreetingUseCase(
                userManager,
                semantics,
                todayImageStore,
                currentTimeFlow
            )
        }

    open val carouselUseCase: TodayCarouselUseCase
        get() {
            val scheduleApp = product.get<ScheduleAppComponent>()
            return TodayCarouselUseCase(
                semantics,
                scheduleApp.authUseCase,
                carouselSessionsUseCase
            )
        }

    /**
     * Combines all schedule items, their extra data and the action predicates with the current
     * time. carouselUseCase wraps the result together with auth.
     */
    open val carouselSessionsUseCase: TodayCarouselSessionsUseCase
        get() {
            val scheduleApp = product.get<ScheduleAppComponent>()
            return TodayCarouselSessionsUseCase(
                scheduleApp.allTemporalItemsUseCase,
                scheduleApp.allExtraDataUseCase,
                scheduleApp.actionActivePredicates,
                currentTimeFlow
            )
        }


    /**
     * Takes the same schedule sources as the carousel sessions, plus auth and semantics.
     */
    open val sessionListUseCase: TodaySessionListUseCase
        get() {
            val scheduleApp = product.get<ScheduleAppComponent>()
            return TodaySessionListUseCase(
                semantics,
                scheduleApp.authUseCase,
                scheduleApp.allTemporalItemsUseCase,
                scheduleApp.allExtraDataUseCase,
                scheduleApp.actionActivePredicates,
                currentTimeFlow
            )
        }


    /**
     * Built on the application context, so it holds no activity or fragment context. The same
     * delegate feeds the greeting, carousel-session and session-list use cases.
     */
    protected val currentTimeFlow: CurrentTimeFlow by weakLazy {
        CurrentTimeFlow(context.applicationContext)
    }

}
