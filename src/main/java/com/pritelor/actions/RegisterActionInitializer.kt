/*
 * Registers an action feature's provider with the product's ActionComponent once every component
 * is up, and its action type's details section (a details_display row styled with the type's
 * name) with the details screen; a product without the actions framework just doesn't offer the
 * action.
 */
package com.pritelor.actions

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionProvider
import com.pritelor.actions.integration.view.plus
import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.Product
import com.pritelor.detail.DetailScreenComponent
import com.xomodigital.azimov.util.Log

class RegisterActionInitializer<T>(
    private val product: Product,
    private val provider: (T) -> ActionProvider<out ActionModel>
) : LazyInitializer<T>() {

    override fun run(component: T) {
        val provider = provider(component)
        if (!product.registerActionProvider(provider)) return
        try {
            product.getScreenComponent(DetailScreenComponent::class.java).getDetailProviderFactory() + provider.type
        } catch (e: IllegalArgumentException) {
            Log.i("ActionComponent", "No details screen: no ${provider.type} section")
        }
    }
}

/** Registers [provider] with the ActionComponent; false when the product has none. */
fun Product.registerActionProvider(provider: ActionProvider<out ActionModel>): Boolean =
    try {
        getAppComponent(ActionComponent::class.java).registry.register(provider)
        true
    } catch (e: IllegalArgumentException) {
        Log.i("ActionComponent", "No ActionComponent: the ${provider.type} action is not offered")
        false
    }
