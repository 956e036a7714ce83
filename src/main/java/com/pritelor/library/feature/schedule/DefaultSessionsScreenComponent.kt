/*
 * Builds the sessions screen by reusing most of the schedule screen's parts. It fetches the
 * ScheduleScreenComponent from the product and forwards its theme, transformer, view-holder
 * registry and empty-view builder. Only the nav parser, view-model factory, fragment and path
 * belong to this component.
 */
package com.pritelor.library.feature.schedule

import com.pritelor.actions.ActionComponent
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.library.feature.schedule.view.MviSessionsViewModelFactory
import com.pritelor.library.feature.schedule.view.ScheduleViewModelTransformer
import com.pritelor.library.feature.schedule.view.SessionsFragment
import com.pritelor.library.feature.schedule.view.init.DefaultSessionsNavParser
import com.pritelor.library.feature.schedule.view.init.SessionsNavParser
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.pritelor.library.feature.schedule.view.widget.empty.ScheduleEmptyViewBuilder
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleViewHolderFactoryRegistry
import com.pritelor.mvi.model.MviViewModelFactory

open class DefaultSessionsScreenComponent(protected val product: Product) : SessionsScreenComponent {
    protected val appComponent: ScheduleAppComponent by lazy {
        product.getAppComponent(ScheduleAppComponent::class.java)
    }

    protected val actionComponent: ActionComponent by lazy {
        product.getAppComponent(ActionComponent::class.java)
    }

    /**
     * Resolved from the product on first use. Every forwarding getter below reads through it on
     * each access, so they return whatever that component currently holds rather than a copy taken
     * here.
     */
    private val scheduleScreenComponent: ScheduleScreenComponent by lazy {
        product.getScreenComponent(ScheduleScreenComponent::class.java)
    }

    override val navParser: SessionsNavParser = DefaultSessionsNavParser()

    /**
     * Does nothing, so no navigation alias is registered for this screen.
     */
    override fun init() {}

    /**
     * Builds a new factory on each access. The transformer it is given comes from the schedule
     * screen component, so both screens transform items the same way.
     */
    override val viewModelFactory: MviViewModelFactory
        get() = MviSessionsViewModelFactory(actionComponent, appComponent, viewModelTransformer)
    override val emptyViewBuilder: ScheduleEmptyViewBuilder
        get() = scheduleScreenComponent.emptyViewBuilder
    override val theme: ScheduleTheme
        get() = scheduleScreenComponent.theme
    override val path: String
        get() = PATH
    override val fragment: SessionsFragment
        get() = SessionsFragment()
    override val menuItem: StandardMenuItemVH.Companion
        get() = StandardMenuItemVH.Companion
    override val viewModelTransformer: ScheduleViewModelTransformer
        get() = scheduleScreenComponent.viewModelTransformer
    override val viewHolderFactoryRegistry: ScheduleViewHolderFactoryRegistry
        get() = scheduleScreenComponent.viewHolderFactoryRegistry

    companion object {
        /**
         * This is the route this screen is registered under, and it is separate from the schedule
         * screen's path.
         */
        const val PATH = "/sessions"
    }
}
