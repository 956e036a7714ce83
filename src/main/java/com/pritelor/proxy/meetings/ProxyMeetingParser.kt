/*
 * Turns a proxy meetings JSON object into Meeting models: Gson binds the object to
 * ProxyMeetingsResponse, and when no error code is present each entry's id, name, ISO-8601 times,
 * picture, location name and data extensions are copied onto a Meeting. The description is
 * composed from the meeting's own text plus status, organizer and participant sections, with
 * headings and status labels taken from ProxyConfig. A server error code gives an empty list and a
 * log line.
 */
package com.pritelor.proxy.meetings

import android.util.Log
import com.pritelor.proxy.config.ProxyConfig
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.xomodigital.azimov.interfaces.MeetingParser
import com.xomodigital.azimov.model.Meeting
import com.xomodigital.azimov.util.DateUtil
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

open class ProxyMeetingParser(val mConfig: ProxyConfig = ProxyConfig()) : MeetingParser {

    companion object {
        private const val TAG = "ProxyMeetingParser"

        /**
         * One Gson instance is created on first use and shared by all parser instances.
         */
        private val gson: Gson by lazy {
            Gson()
        }
    }

    override fun parseArray(jsonArray: JSONArray?): List<Meeting>? {
        // Array responses are not supported
        return null
    }

    override fun parseObject(jsonObject: JSONObject?): List<Meeting> {
        val meetings: MutableList<Meeting> = ArrayList()
        var response: ProxyMeetingsResponse? = null

        try {
            // A null input becomes the text "null", which Gson turns into a null response, so the
            // method falls through to an empty list.
            response = gson.fromJson<ProxyMeetingsResponse>(
                jsonObject.toString(),
                ProxyMeetingsResponse::class.java
            )
        } catch (e: JsonIOException) {
            // Only JsonIOException is caught; response then stays null and an empty list is
            // returned.
            Log.d(TAG, "parseObject: $e")
        }

        // A missing error_code is the success path, and this also covers a null response.
        if (response?.error_code == null) {
            if (response?.data != null && response.data.meetings != null) {
                val meetingResponses = response.data.meetings

                for (meeting in meetingResponses) {
                    val meetingItem = Meeting(meeting.id)

                    meetingItem.name = meeting.name

                    meetingItem.startTime = DateUtil.datetimeFromIso8601(meeting.start_time)

                    meetingItem.endTime = DateUtil.datetimeFromIso8601(meeting.end_time)

                    meetingItem.topRightImage = meeting.picture

                    meetingItem.location = meeting.location?.name

                    meetingItem.description = buildDescription(meeting)

                    // Dispatches to the overridable member extension below, so subclasses can
                    // change how extensions are attached.
                    meetingItem.addDataExtensions(meeting)

                    meetings.add(meetingItem)
                }
            }
        } else {
            Log.d(
                TAG, "parseObject: " +
                    "Error returned from server. " +
                    "Error code: ${response?.error_code}  Message: ${response?.msg}"
            )
        }

        return meetings
    }

    protected open fun Meeting.addDataExtensions(meeting: ProxyMeetingsResponse.Data.Meeting) {
        meeting.dataExtensions?.let {
            for (dataExtension in it) {
                this.addDataExtension(
                    dataExtension.key,
                    dataExtension.value,
                    dataExtension.title,
                    dataExtension.subtitle,
                    dataExtension.pictureUrl
                )
            }
        }
    }


    @Suppress("ComplexMethod", "NestedBlockDepth", "ReturnCount")
    protected open fun buildDescription(meeting: ProxyMeetingsResponse.Data.Meeting) : String {

        // Sections are separated by blank lines, e.g. description "Sync" and status "pending"
        // mapped to "Awaiting" give "Sync", a blank line, the status title, then "Awaiting".
        val result = StringBuilder()

        if (meeting.description != null && !meeting.description.isBlank()) {
            result.append(meeting.description)
        }

        // The blank-line separator follows the description only when one was added.
        if (result.isNotEmpty()) {
            result.appendLine().appendLine()
        }

        // The status is lowercased with Locale.US to look up its label; an unmapped status keeps
        // its raw value, and with no mapping the string is empty and the section is skipped.
        val statusStr = mConfig.meetingStatusMapping()?.let {
            it.optString(meeting.status.lowercase(Locale.US), meeting.status)
        } ?: ""
        if (statusStr.isNotBlank()) {
            result.append(mConfig.meetingStatusTitle())
                .appendLine()
                .append(statusStr)
        }

        if (meeting.organizer != null) {
            val org = meeting.organizer
            // The organizer section always starts with two line breaks, so with no description or
            // status the text begins with a blank line.
            result.appendLine()
                .appendLine()
                .append(mConfig.meetingOrganizerTitle())
                .appendLine()
                .append(org.name)
            // Optional parts join as "Name, Title - Company", e.g. "Ann, CTO - Acme"; blank ones
            // are left out with their separator.
            if (!org.title.isNullOrBlank()) {
                result.append(", ")
                result.append(org.title)
            }
            if (!org.company.isNullOrBlank()) {
                result.append(" - ")
                result.append(org.company)
            }
        }

        if (meeting.participants?.isNotEmpty() == true) {
            result.appendLine()
                .appendLine()
                .append(mConfig.meetingParticipantsTitle())
                .appendLine()
            meeting.participants.forEachIndexed { index, p ->
                result.append(p.name)
                if (!p.title.isNullOrBlank()) {
                    result.append(", ")
                    result.append(p.title)
                }
                if (!p.company.isNullOrBlank()) {
                    result.append(" - ")
                    result.append(p.company)
                }
                // Participants are one per line, with no trailing line break after the last.
                if (index < meeting.participants.size - 1) {
                    result.appendLine()
                }
            }
        }

        return result.toString()
    }
}
