/*
 * Converts one proxy meeting record into a library `Meeting`. It parses the start and end strings
 * to UTC times and drops the record entirely if either cannot be parsed. It also builds a
 * plain-text description from the meeting's description, mapped status, organizer and
 * participants, using titles from `ProxyConfig`. Extension entries are copied and tagged with the
 * meeting id. The helper methods are open and protected, so subclasses can change individual
 * formatting steps.
 */
package com.pritelor.proxy.meeting

import com.pritelor.library.feature.meetings.api.Meeting
import com.pritelor.library.feature.meetings.api.MeetingDataExtension
import com.pritelor.proxy.config.ProxyConfig
import com.xomodigital.azimov.util.DateUtil
import com.xomodigital.azimov.util.Log
import java.time.DateTimeException
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale

/**
 * Transforms a [ProxyMeetingResponse.Data.Meeting] to a [Meeting]
 */
open class ProxyMeetingTransformer(
    protected open val proxyConfig: ProxyConfig
) {
    open fun transformMeeting(proxyMeeting: ProxyMeetingResponse.Data.Meeting): Meeting? {
        // If either time fails to parse, the whole meeting becomes null, and the service's
        // `mapNotNull` then filters it out.
        val beginTime = toZonedDateTime(proxyMeeting.startTime) ?: return null
        val endTime = toZonedDateTime(proxyMeeting.endTime) ?: return null

        return Meeting(
            title = proxyMeeting.name,
            beginTimeUtc = beginTime,
            endTimeUtc = endTime,
            id = proxyMeeting.id,
            location = proxyMeeting.location?.name,
            imageUrl = proxyMeeting.picture,
            description = formatDescription(proxyMeeting),
            dataExtensions = toMeetingDataExtensions(proxyMeeting),
        )
    }

    protected open fun toZonedDateTime(timeString: String): ZonedDateTime? {
        // Only the epoch milliseconds are kept and then placed in UTC, so `beginTimeUtc` and
        // `endTimeUtc` are always UTC, whatever offset the string carried.
        val parsedDate = DateUtil.datetimeFromIso8601(timeString)?.time
        if (parsedDate == null) {
            Log.w(TAG, "Could not parse meeting date of $timeString")
            return null
        }
        return try {
            ZonedDateTime.ofInstant(Instant.ofEpochMilli(parsedDate), ZoneId.of("UTC"))

        } catch (e: DateTimeException) {
            Log.w(TAG, "Error when parsing meeting date of $timeString ", e)
            null
        }
    }

    protected open fun formatDescription(
        proxyMeeting: ProxyMeetingResponse.Data.Meeting
    ): String {
        // A blank description counts as absent, so it adds no text and no separating blank line.
        val description = StringBuilder(proxyMeeting.description?.takeIf { it.isNotBlank() } ?: "")
        if (description.isNotEmpty()) {
            description.append('\n').append('\n')
        }

        val statusMap = proxyConfig.meetingStatusMapping()
        // The status is lowercased before lookup, and the raw status is the fallback. For example,
        // "Accepted" with a mapping of accepted→Confirmed gives "Confirmed", and gives "Accepted"
        // if that key is missing. With no mapping configured, the status block is left out.
        val status = if (statusMap == null || proxyMeeting.status == null) "" else statusMap.optString(
            proxyMeeting.status.lowercase(Locale.ROOT), proxyMeeting.status
        )
        if (status.isNotBlank()) {
            // Status
            description.append(proxyConfig.meetingStatusTitle()).append('\n').append(status)
        }

        // Organizer
        proxyMeeting.organizer?.let {
            // This block always opens with two newlines, so without a description or status the
            // text starts with blank lines.
            description.append('\n').append('\n').append(proxyConfig.meetingOrganizerTitle())
                .append('\n')
            formatPerson(description, it)
        }

        // Participants
        proxyMeeting.participants?.let { participants ->
            if (participants.isNotEmpty()) {
                description.append('\n').append('\n').append(proxyConfig.meetingParticipantsTitle())
                    .append('\n')
                participants.forEachIndexed { index, person ->
                    formatPerson(description, person)
                    // For example, three participants produce three lines separated by single
                    // newlines, with nothing after the last one.
                    if (index < participants.size - 1) {
                        // No new line at the end
                        description.append('\n')
                    }
                }
            }
        }

        return description.toString()
    }

    protected open fun formatPerson(
        stringBuilder: StringBuilder,
        person: ProxyMeetingResponse.Data.Meeting.Person
    ) {
        // Gives "Name, Title - Company", leaving out blank parts; for example, a person with no
        // title gives "Ann - Acme".
        stringBuilder.append(person.name)
        if (!person.title.isNullOrBlank()) {
            stringBuilder.append(", ").append(person.title)
        }

        if (!person.company.isNullOrBlank()) {
            stringBuilder.append(" - ").append(person.company)
        }
    }

    /**
     * A null extension list stays null rather than becoming empty.
     */
    protected open fun toMeetingDataExtensions(meeting: ProxyMeetingResponse.Data.Meeting): List<MeetingDataExtension>? =
        meeting.dataExtensions?.map {
            MeetingDataExtension(
                meetingId = meeting.id,
                key = it.key,
                value = it.value,
                title = it.title,
                subtitle = it.subtitle,
                pictureUrl = it.pictureUrl,
            )
        }

    companion object {
        const val TAG = "ProxyMeetingTransformer"
    }
}
