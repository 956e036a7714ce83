/*
 * When run with the MapComponent, registers a DefaultDeepMapMapCreator built from the product's
 * DeepMapScreenComponent, looked up by its class.
 */
package com.pritelor.deepmaps

import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.screen.map.MapComponent

class DefaultDeepMapComponentLazyInitializer(
    private val product: Product
) : LazyInitializer<MapComponent>() {
    override fun run(component: MapComponent) {
        // Keyed by the interface's class name, so lookups must use DeepMapMapCreator's name, not
        // the default class's.
        component.mapCreatorRegistry.register(
            DeepMapMapCreator::class.java.name,
            DefaultDeepMapMapCreator(
                product.get(
                    DeepMapScreenComponent::class
                )
            )
        )
    }
}
