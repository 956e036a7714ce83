/*
 * One question of a survey: its kind (type), title, choices, and for ratings the range, end
 * labels, default and step.
 */
package com.pritelor.library.feature.surveys.data.survey

data class SurveyItem(
    val id: String,
    val type: String,
    val title: String,
    val options: List<Option> = emptyList(),
    val minValue: Int? = null,
    val maxValue: Int? = null,
    val minText: String? = null,
    val maxText: String? = null,
    val default: Int? = null,
    val increment: Int? = null,
) {
    data class Option(val id: String, val text: String)

    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_SINGLE_SELECT = "single_select"
        const val TYPE_MULTI_SELECT = "multi_select"
        const val TYPE_RATING = "rating"
        const val TYPE_TRUE_FALSE = "true_false"
    }
}
