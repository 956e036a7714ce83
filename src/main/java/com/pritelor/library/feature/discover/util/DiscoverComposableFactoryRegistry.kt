/*
 * The row factories of Discover's sessions containers, by the view model classes they draw: a
 * view type per class, and the factory for a view type. Features add theirs (e.g. meetings).
 */
package com.pritelor.library.feature.discover.util

import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import kotlin.reflect.KClass

open class DiscoverComposableFactoryRegistry {
    private val factories = mutableListOf<DiscoverComposableFactory>()
    private val viewTypes = mutableMapOf<KClass<out ScheduleViewModel>, Int>()

    /** Adds [factory] for its view model classes; a later factory takes a class over. */
    fun register(factory: DiscoverComposableFactory) {
        factories.add(factory)
        factory.viewModelClasses.forEach { viewTypes[it] = factories.lastIndex }
    }

    /** The view type of rows of [viewModelClass]; fails for a class no factory draws. */
    fun getViewType(viewModelClass: KClass<out ScheduleViewModel>): Int =
        viewTypes[viewModelClass] ?: throw IllegalArgumentException("No Discover row factory for $viewModelClass")

    fun getFactory(viewType: Int): DiscoverComposableFactory = factories[viewType]
}
