/*
 * The attendees the attendee wrote a note on.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.data.model.NamedObject
import io.reactivex.rxjava3.core.Observable

interface AttendeesRepository {
    fun getWithNotes(): Observable<List<NamedObject>>
}
