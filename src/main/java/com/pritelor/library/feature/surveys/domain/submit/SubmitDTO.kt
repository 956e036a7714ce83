/*
 * The submit state of a survey about some linked objects.
 */
package com.pritelor.library.feature.surveys.domain.submit

import com.pritelor.library.feature.surveys.domain.LinkedObjectDTO

data class SubmitDTO(
    val surveyId: String,
    val linkedObjects: List<LinkedObjectDTO>,
    val submitted: Boolean,
)
