/*
 * The schedule's data: sessions and categories of the event database as observables that emit
 * again when the database changes.
 */
package com.pritelor.library.feature.schedule.data

import com.pritelor.library.feature.schedule.api.data.model.Category
import com.pritelor.library.feature.schedule.api.data.model.Session
import io.reactivex.rxjava3.core.Observable

interface ScheduleRepository {
    fun getAllSessions(): Observable<List<Session>>
    fun getSessionCategories(): Observable<List<Category>>
    fun getVenueCategories(): Observable<List<Category>>
}
