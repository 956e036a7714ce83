/*
 * The map creator for regions drawn as deep maps; it hands out the deep-map screen component its
 * fragments read their config and use cases from.
 */
package com.pritelor.deepmaps

import com.pritelor.screen.map.MapCreator

interface DeepMapMapCreator : MapCreator {
    val component: DeepMapScreenComponent
}
