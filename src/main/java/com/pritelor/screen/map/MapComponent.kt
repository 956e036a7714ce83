/*
 * The map screen shared by the map features: it shows a map region through the first registered
 * creator that can handle it.
 */
package com.pritelor.screen.map

import com.pritelor.screen.ScreenComponent

interface MapComponent : ScreenComponent {
    val mapCreatorRegistry: MapCreatorRegistry
}
