/*
 * AttendeesRepository over its local source.
 */
package com.pritelor.library.feature.schedule.data.attendees

import com.pritelor.library.feature.schedule.api.data.model.NamedObject
import com.pritelor.library.feature.schedule.domain.AttendeesRepository
import io.reactivex.rxjava3.core.Observable

/**
 * Hands out the local source's attendee stream with no change. Each database it emits yields the
 * noted attendees ordered by name, with the company as the subtitle.
 */
open class DefaultAttendeesRepository(protected val localDataSource: DefaultAttendeesLocalDataSource) : AttendeesRepository {
    override fun getWithNotes(): Observable<List<NamedObject>> = localDataSource.getWithNotes()
}
