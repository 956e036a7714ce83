/*
 * The extra data of meeting items: each meeting's extension entries under "data_extensions",
 * matched to the schedule's meeting items by id; other items get nothing.
 */
package com.pritelor.library.feature.meetings.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.meetings.data.MeetingRepository
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

internal class MeetingExtraDataSource(private val repository: MeetingRepository) : ExtraDataSource {
    override fun getExtraData(items: List<TemporalScheduleItem>): Observable<Map<ObjectIdentifier, Map<String, Any?>>> {
        // Only items of the meeting object type are looked up; sessions and other items are never
        // matched.
        val meetingItems = items.filter { it.objectIdentifier.objectType == MEETING_OBJECT_TYPE }
        // With no meeting items there is no fetch: one empty map is emitted and the observable
        // completes.
        if (meetingItems.isEmpty()) return Observable.just(emptyMap())
        // Each call subscribes to a fresh fetch, and a failed fetch ends this observable with that
        // error.
        return repository.getAllMeetings().map { meetings ->
            val extensions = meetings.associate { it.id to it.dataExtensions.orEmpty() }
            // Items without a fetched meeting, or whose meeting has null or no extensions, are
            // left out. For example, meeting A with two entries and meeting B with null give only
            // A's item, mapped to {data_extensions: [both entries]}. If two meetings share an id,
            // the last one in the list wins.
            meetingItems.mapNotNull { item ->
                extensions[item.objectIdentifier.id]?.takeIf { it.isNotEmpty() }
                    ?.let { item.objectIdentifier to mapOf(DATA_EXTENSIONS to it) }
            }.toMap()
        }
    }

    companion object {
        const val DATA_EXTENSIONS = "data_extensions"
    }
}
