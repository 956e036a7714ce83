/*
 * A map level the user or the map chose.
 */
package com.pritelor.deepmaps.view.model

data class MapLevelViewModel(val level: Int)
