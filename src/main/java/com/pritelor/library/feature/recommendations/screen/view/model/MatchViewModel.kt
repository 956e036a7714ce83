/*
 * How one recommendation (a match) shows on the recommendations screen: a cell (the object and
 * why), a tile (the same, larger), tags (the object and the ids it matched on) or nothing.
 */
package com.pritelor.library.feature.recommendations.screen.view.model

import com.xomodigital.azimov.model.DataObject

sealed class MatchViewModel {
    enum class MatchType {
        CELL, TILE, TAG;

        companion object {
            /** The type named [type] ("cell", "tile", "tag", any case); null for any other. */
            @JvmStatic
            fun fromString(type: String?): MatchType? = values().firstOrNull { it.name.equals(type, ignoreCase = true) }
        }
    }
}

class MatchCellViewModel(val dataObject: DataObject, val phrase: String?) : MatchViewModel()

class MatchTileViewModel(val dataObject: DataObject?, val phrase: String?) : MatchViewModel()

class MatchTagViewModel(val dataObject: DataObject?, val tags: List<String>) : MatchViewModel()

class MatchEmptyViewModel : MatchViewModel()
