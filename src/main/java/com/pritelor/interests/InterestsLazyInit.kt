/*
 * Registers the interest action with the actions framework once every component is up, when the
 * product has it.
 */
package com.pritelor.interests

import android.content.Context
import com.pritelor.actions.ActionComponent
import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.Product
import com.xomodigital.azimov.util.Log

class InterestsLazyInit(
    @Suppress("unused") private val context: Context,
    private val product: Product
) : LazyInitializer<InterestsComponent>() {

    override fun run(component: InterestsComponent) {
        try {
            product.getAppComponent(ActionComponent::class.java).registry.register(component.interestActionProvider)
        } catch (e: IllegalArgumentException) {
            Log.i(InterestsModule.TAG, "No ActionComponent: the interest action is not offered")
        }
    }
}
