/*
 * Turns a recommendation DTO into the view model the recommendations screen shows. The DTO's
 * object type and serial select a data object, and its recommendation type picks the cell, tile,
 * tag or empty variant.
 */
package com.pritelor.library.feature.recommendations.screen.view.model

import com.pritelor.library.feature.recommendations.app.domain.RecommendationDTO
import com.xomodigital.azimov.enums.DataObjectType

/**
 * Match view model factory, which creates a match view model from a match DTO.
 */
class MatchViewModelFactory {

    fun getMatch(matchDTO: RecommendationDTO): MatchViewModel {
        val objectType = DataObjectType.getFromShortType(matchDTO.objectType.type)

        // An unrecognised short type maps to INVALID, which skips the object lookup and yields the
        // empty view model.
        if (DataObjectType.INVALID != objectType) {
            val dataObject = objectType.getDataObjectFromSerial(matchDTO.objectId)
            return when (MatchViewModel.MatchType.fromString(matchDTO.recommendationType)) {
                // Only the cell variant asserts that the looked-up object is non-null, so a
                // missing object throws here; tile and tag take the object as returned.
                MatchViewModel.MatchType.CELL -> MatchCellViewModel(dataObject!!, matchDTO.recommendationPhrase)
                MatchViewModel.MatchType.TILE -> MatchTileViewModel(dataObject, matchDTO.recommendationPhrase)
                MatchViewModel.MatchType.TAG -> MatchTagViewModel(dataObject, matchDTO.recommendationIds)
                else -> MatchEmptyViewModel()
            }
        } else {
            return MatchEmptyViewModel()
        }
    }
}
