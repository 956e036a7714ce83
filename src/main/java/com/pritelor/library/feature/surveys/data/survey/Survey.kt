/*
 * A survey as the surveys service sends it and the user database keeps it: id, title, its
 * questions in order and the data objects it is about.
 */
package com.pritelor.library.feature.surveys.data.survey

data class Survey(
    val id: String,
    val title: String,
    val items: List<SurveyItem>,
    val links: List<Link>,
)

/** A data object a survey or an answer set is about. */
data class Link(val type: String, val id: String)
