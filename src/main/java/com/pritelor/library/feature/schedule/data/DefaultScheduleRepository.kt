/*
 * ScheduleRepository over a LocalDataSource.
 */
package com.pritelor.library.feature.schedule.data

import com.pritelor.library.feature.schedule.api.data.LocalDataSource
import com.pritelor.library.feature.schedule.api.data.model.Category
import com.pritelor.library.feature.schedule.api.data.model.Session
import io.reactivex.rxjava3.core.Observable

open class DefaultScheduleRepository(
    protected val localDataSource: LocalDataSource
) : ScheduleRepository {
    override fun getAllSessions(): Observable<List<Session>> = localDataSource.getAllSessions().toObservable()
    override fun getSessionCategories(): Observable<List<Category>> = localDataSource.getSessionCategories().toObservable()
    override fun getVenueCategories(): Observable<List<Category>> = localDataSource.getVenueCategories().toObservable()
}
