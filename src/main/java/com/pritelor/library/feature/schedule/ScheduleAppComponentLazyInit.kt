/*
 * Runs once the schedule's app component is set up: registers its filter sets (Schedule and My Agenda) with the filters registry.
 * The filter sets take the extra-data and temporal-item sources registered by the time they are
 * built, and other modules' lazy initializers (session status, meetings) register theirs, so the
 * first run only queues this initializer again behind every one queued then; the second builds
 * and registers the filter sets.
 */
package com.pritelor.library.feature.schedule

import android.content.Context
import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.Product

open class ScheduleAppComponentLazyInit(
    protected val context: Context,
    protected val product: Product
) : LazyInitializer<ScheduleAppComponent>() {
    private var queued = false

    override fun run(component: ScheduleAppComponent) {
        if (!queued) {
            queued = true
            product.registerAppComponent(ScheduleAppComponent::class.java, component, this)
            return
        }
        component.registerFilters()
    }
}
