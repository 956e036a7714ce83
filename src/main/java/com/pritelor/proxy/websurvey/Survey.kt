/*
 * One web survey as the proxy backend sends it. Moshi reads it with the generated
 * SurveyJsonAdapter.
 */
package com.pritelor.proxy.websurvey

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Survey(
    val name: String,
    val status: String,
    val subtitle: String?,
    val url: String,
) {
    /** A survey the attendee has answered; any other status is pending. */
    val isComplete: Boolean get() = status.equals(STATUS_COMPLETED, ignoreCase = true)

    companion object {
        const val STATUS_COMPLETED = "completed"
    }
}
