/*
 * Runs once the schedule's app component is set up: registers its filter sets (Schedule and My Agenda) with the filters registry.
 */
package com.pritelor.library.feature.schedule

import android.content.Context
import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.Product

open class ScheduleAppComponentLazyInit(
    protected val context: Context,
    protected val product: Product
) : LazyInitializer<ScheduleAppComponent>() {
    override fun run(component: ScheduleAppComponent) {
        component.registerFilters()
    }
}
