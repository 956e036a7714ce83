/*
 * The view holder factories of the schedule lists, one per kind of row; features add theirs (a
 * meeting row...). A row's view type is its factory's place here; a factory registered later for
 * the same row class is asked first, so it replaces the earlier one.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel

open class ScheduleViewHolderFactoryRegistry {

    private val factories = mutableListOf<ScheduleViewHolderFactory<*>>()

    @Synchronized
    open fun register(factory: ScheduleViewHolderFactory<*>) {
        factories += factory
    }

    /** The view type of [item]; throws when no factory makes rows of its class. */
    @Synchronized
    open fun getViewType(item: ScheduleViewModel): Int {
        val index = factories.indexOfLast { factory -> factory.viewModelClasses.any { it.java.isInstance(item) } }
        require(index >= 0) { "No view holder factory for ${item::class.java.name}" }
        return index
    }

    @Synchronized
    open fun getFactory(viewType: Int): ScheduleViewHolderFactory<*> = factories[viewType]
}
