/*
 * Registers the interest action with the actions framework once every component is up, when the
 * product has it.
 */
package com.pritelor.interests

import android.content.Context
import com.pritelor.actions.registerActionProvider
import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.Product

class InterestsLazyInit(
    @Suppress("unused") private val context: Context,
    private val product: Product
) : LazyInitializer<InterestsComponent>() {

    override fun run(component: InterestsComponent) {
        product.registerActionProvider(component.interestActionProvider)
    }
}
