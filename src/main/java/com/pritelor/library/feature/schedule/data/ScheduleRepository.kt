/*
 * The schedule's data: sessions (all, filtered, searched, favorite, with notes, private, locked,
 * featured), categories and their links, and data extensions of the event database, as streams
 * that emit again when the database changes.
 */
package com.pritelor.library.feature.schedule.data

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.data.model.Category
import com.pritelor.library.feature.schedule.api.data.model.CategoryLink
import com.pritelor.library.feature.schedule.api.data.model.DataExtensionModel
import com.pritelor.library.feature.schedule.api.data.model.FeaturedSession
import com.pritelor.library.feature.schedule.api.data.model.Session
import com.pritelor.library.feature.schedule.api.data.model.SessionsFilter
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow

/**
 * The queries the schedule's use cases read through. Each one returns an RxJava Observable of a
 * list, except favorite sessions, which return a coroutine Flow. AllSessionUseCase reads
 * getAllSessions, the category use cases read getSessionCategories and getVenueCategories, and
 * DataExtensionExtraDataSource reads getDataExtensions. DefaultScheduleRepository implements each
 * query by forwarding it to a LocalDataSource.
 */
interface ScheduleRepository {
    fun getAllSessions(): Observable<List<Session>>
    fun getFilteredSessions(filter: SessionsFilter): Observable<List<Session>>
    fun getSearchedSessions(searchText: String, includedTypes: List<String>): Observable<List<Session>>
    /**
     * This is the only query that returns a Flow. Rx callers must convert it, and a null eventCode
     * is a legal argument.
     */
    fun getFavoriteSessions(eventCode: String?, includedTypes: List<String>): Flow<List<Session>>
    fun getSessionsWithNotes(includedTypes: List<String>): Observable<List<Session>>
    fun getPrivateSessions(): Observable<List<Session>>
    fun getLockedSessions(): Observable<List<Session>>
    fun getFeaturedSessions(featuredPhraseKey: String): Observable<List<FeaturedSession>>
    fun getSessionCategories(): Observable<List<Category>>
    fun getVenueCategories(): Observable<List<Category>>
    fun getAllSessionCategoryLinks(): Observable<List<CategoryLink>>
    fun getAllVenueCategoryLinks(): Observable<List<CategoryLink>>
    /**
     * Callers should not count on the results coming back in request order.
     * DataExtensionExtraDataSource matches each model back to its item by id and key.
     */
    fun getDataExtensions(keys: List<String>, ids: List<ObjectIdentifier>): Observable<List<DataExtensionModel>>
}
