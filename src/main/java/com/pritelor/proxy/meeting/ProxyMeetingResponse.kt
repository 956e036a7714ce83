/*
 * The proxy backend's meetings response, as Moshi reads it: the user's meetings under "data", or
 * an error code and message.
 */
package com.pritelor.proxy.meeting

import com.squareup.moshi.Json

/**
 * Both data and errorCode default to null, so a body carrying only one of them still parses;
 * callers must check data for null.
 */
data class ProxyMeetingResponse(
    val data: Data? = null,
    @Json(name = "error_code") val errorCode: String? = null,
    val msg: String? = null,
) {
    /**
     * A "data" object without "meetings" yields an empty list rather than null.
     */
    data class Data(val meetings: List<Meeting> = emptyList()) {
        /**
         * Moshi fails the whole parse if id, name, start_time or end_time is missing or null,
         * since they have no defaults. The times stay unparsed strings.
         */
        data class Meeting(
            val id: String,
            val name: String,
            @Json(name = "start_time") val startTime: String,
            @Json(name = "end_time") val endTime: String,
            val picture: String? = null,
            val location: Location? = null,
            val description: String? = null,
            val status: String? = null,
            val organizer: Person? = null,
            val participants: List<Person>? = null,
            @Json(name = "data_extensions") val dataExtensions: List<DataExtension>? = null,
        ) {
            data class Location(val name: String?)

            /**
             * Each organizer or participant must have a name.
             */
            data class Person(val name: String, val title: String? = null, val company: String? = null)

            /**
             * Only key is required; the other fields must be present but may be null.
             */
            data class DataExtension(
                val key: String,
                val value: String?,
                val title: String?,
                val subtitle: String?,
                @Json(name = "picture_url") val pictureUrl: String?,
            )
        }
    }
}
