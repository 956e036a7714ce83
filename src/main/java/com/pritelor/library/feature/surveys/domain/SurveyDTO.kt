/*
 * One survey as the screen gets it: its title, its questions with the attendee's answers, and its
 * submit state.
 */
package com.pritelor.library.feature.surveys.domain

import com.pritelor.library.feature.surveys.domain.submit.SubmitDTO

data class SurveyDTO(
    val id: String,
    val title: String,
    val items: List<SurveyItemDTO>,
    val submitDTO: SubmitDTO,
)
