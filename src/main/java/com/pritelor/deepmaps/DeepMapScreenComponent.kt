/*
 * The deep-map screen as the product knows it: besides the map path, the paths of the venue's full
 * map and of the venue picker, the argument key that carries a map region's serial, the feature's
 * config, and the component that builds its data sources and use cases.
 */
package com.pritelor.deepmaps

import com.pritelor.screen.ScreenComponent

interface DeepMapScreenComponent : ScreenComponent {
    val detailMapPath: String
    val venuePickerPath: String
    val mapRegionSerialKey: String
    val config: DeepMapConfig
    val appComponent: DeepMapComponent
}
