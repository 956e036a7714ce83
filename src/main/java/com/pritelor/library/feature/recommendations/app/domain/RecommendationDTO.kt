/*
 * One recommendation for the attendee: the data object recommended (type and serial), how it is
 * shown (recommendationType: "cell", "tile" or "tag"), the phrase saying why, and the ids of the
 * objects it matched on.
 */
package com.pritelor.library.feature.recommendations.app.domain

import com.pritelor.core.model.ObjectType

data class RecommendationDTO(
    val objectType: ObjectType,
    val objectId: String,
    val recommendationType: String,
    val recommendationPhrase: String?,
    val recommendationIds: List<String>,
)
