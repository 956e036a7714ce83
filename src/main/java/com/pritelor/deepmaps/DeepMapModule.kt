/*
 * Registers the DeepMaps feature with the core module system, with its version read from string
 * resources. It contributes two screen components: the deep-map screen, and the shared
 * MapComponent paired with a lazy initializer that adds the deep-map creator to it.
 */
package com.pritelor.deepmaps

import android.content.Context
import com.pritelor.core.ComponentBundle
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.pritelor.screen.ScreenComponent
import com.pritelor.screen.map.DefaultMapComponent
import com.pritelor.screen.map.MapComponent

internal class DeepMapModule(
    context: Context,
    private val product: Product
) : Module {
    override val identifier = "DeepMaps"
    override val version: String = context.getString(R.string.deepmaps_version)

    override fun getScreenComponents(): Array<ComponentBundle<out ScreenComponent>> {
        // The MapComponent bundle carries the initializer, so the creator is registered with that
        // component.
        return arrayOf(
            ComponentBundle(DeepMapScreenComponent::class, DefaultDeepMapScreenComponent(product)),
            ComponentBundle(
                MapComponent::class,
                DefaultMapComponent(),
                DefaultDeepMapComponentLazyInitializer(product)
            ),
        )
    }
}
