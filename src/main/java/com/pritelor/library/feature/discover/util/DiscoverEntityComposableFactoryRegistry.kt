/*
 * The card factories of Discover's entities containers, by the entity view model classes they
 * draw.
 */
package com.pritelor.library.feature.discover.util

import com.pritelor.library.feature.schedule.view.model.EntityViewModel
import kotlin.reflect.KClass

open class DiscoverEntityComposableFactoryRegistry {
    private val factories = mutableListOf<DiscoverEntityComposableFactory>()
    private val viewTypes = mutableMapOf<KClass<out EntityViewModel>, Int>()

    /** Adds [factory] for its view model classes; a later factory takes a class over. */
    fun register(factory: DiscoverEntityComposableFactory) {
        factories.add(factory)
        factory.viewModelClasses.forEach { viewTypes[it] = factories.lastIndex }
    }

    /** The view type of cards of [viewModelClass]; fails for a class no factory draws. */
    fun getViewType(viewModelClass: KClass<out EntityViewModel>): Int =
        viewTypes[viewModelClass] ?: throw IllegalArgumentException("No Discover entity factory for $viewModelClass")

    fun getFactory(viewType: Int): DiscoverEntityComposableFactory = factories[viewType]
}
