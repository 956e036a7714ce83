/*
 * Runs once every component is registered: gives the Today carousel its standard session card for
 * the schedule's three kinds of session (features such as meetings register cards for their own
 * object types the same way).
 */
package com.pritelor.library.feature.today

import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.Product
import com.pritelor.library.feature.today.view.SessionCarouselCardVMTransformer

/** [product] is taken as the schedule's other initializers take it; the component holds what this needs. */
class TodayLazyInit(@Suppress("UNUSED_PARAMETER") product: Product) : LazyInitializer<TodayComponent>() {
    override fun run(component: TodayComponent) {
        CanonicalTypes.SESSION_OBJECT_TYPES.forEach { component.registerCarouselCardVMTransformer(it, SessionCarouselCardVMTransformer) }
    }
}
