/*
 * One web survey of the attendee: its title, the page it is answered on and whether it is done.
 */
package com.pritelor.websurveys.data

data class WebSurvey(
    val title: String,
    val url: String,
    val isComplete: Boolean,
)
