/*
 * Runs once every component is up: adds the session statuses to the schedule's extra data, so the
 * schedule's session rows carry them.
 */
package com.pritelor.library.feature.sessionstatus

import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.ScheduleAppComponent

open class SessionStatusAppComponentLazyInit(
    protected val product: Product
) : LazyInitializer<SessionStatusAppComponent>() {
    override fun run(component: SessionStatusAppComponent) {
        // A lambda, so the component's source is read whenever the schedule builds its sources.
        product.get(ScheduleAppComponent::class).registerExtraDataSource {
            component.sessionStatusExtraDataSource
        }
    }
}
