/*
 * The "data" part of a web surveys response: the attendee's surveys.
 */
package com.pritelor.proxy.websurvey

data class Data(
    val surveys: List<Survey>,
)
