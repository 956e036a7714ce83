/*
 * The proxy backend's meetings response as Gson binds it for ProxyMeetingParser (the same JSON as
 * ProxyMeetingResponse): the meetings under "data", or an error code and message.
 */
package com.pritelor.proxy.meetings

import com.google.gson.annotations.SerializedName

class ProxyMeetingsResponse(
    val data: Data?,
    val error_code: String?,
    val msg: String?,
) {
    class Data(val meetings: List<Meeting>?) {
        class Meeting(
            val id: String,
            val name: String,
            val start_time: String,
            val end_time: String,
            val picture: String?,
            val location: Location?,
            val description: String?,
            val status: String,
            val organizer: Person?,
            val participants: List<Person>?,
            @SerializedName("data_extensions") val dataExtensions: List<DataExtension>?,
        )

        class Location(val name: String?)

        class Person(val name: String, val title: String?, val company: String?)

        class DataExtension(
            val key: String,
            val value: String?,
            val title: String?,
            val subtitle: String?,
            @SerializedName("picture_url") val pictureUrl: String?,
        )
    }
}
