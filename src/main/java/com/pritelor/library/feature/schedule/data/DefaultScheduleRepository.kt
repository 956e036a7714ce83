/*
 * ScheduleRepository over a LocalDataSource.
 */
package com.pritelor.library.feature.schedule.data

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.data.LocalDataSource
import com.pritelor.library.feature.schedule.api.data.model.Category
import com.pritelor.library.feature.schedule.api.data.model.CategoryLink
import com.pritelor.library.feature.schedule.api.data.model.DataExtensionModel
import com.pritelor.library.feature.schedule.api.data.model.FeaturedSession
import com.pritelor.library.feature.schedule.api.data.model.Session
import com.pritelor.library.feature.schedule.api.data.model.SessionsFilter
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow

/**
 * Passes every query on to the local data source unchanged and turns each result into an RxJava
 * Observable with toObservable. Favorite sessions are the one exception: that Flow is returned as
 * it is. The class is open and the source is protected, so a subclass can override a single query
 * and still reach the source. Nothing here maps, filters, caches or catches errors.
 */
open class DefaultScheduleRepository(
    protected val localDataSource: LocalDataSource
) : ScheduleRepository {
    /**
     * Whatever stream type the source returns, toObservable adapts it, and that stream's errors
     * reach subscribers as they are.
     */
    override fun getAllSessions(): Observable<List<Session>> = localDataSource.getAllSessions().toObservable()
    /**
     * The filter goes on untouched. How AND or OR grouping is applied is decided by the source and
     * the filter.
     */
    override fun getFilteredSessions(filter: SessionsFilter): Observable<List<Session>> =
        localDataSource.getFilteredSessions(filter).toObservable()
    /**
     * Empty search text and an empty type list are passed as they are. What they match depends on
     * the source.
     */
    override fun getSearchedSessions(searchText: String, includedTypes: List<String>): Observable<List<Session>> =
        localDataSource.getSearchedSessions(searchText, includedTypes).toObservable()
    /**
     * eventCode may be null and is forwarded as null. The result stays a coroutine Flow, with no
     * Rx conversion.
     */
    override fun getFavoriteSessions(eventCode: String?, includedTypes: List<String>): Flow<List<Session>> =
        localDataSource.getFavoriteSessions(eventCode, includedTypes)
    override fun getSessionsWithNotes(includedTypes: List<String>): Observable<List<Session>> =
        localDataSource.getSessionsWithNotes(includedTypes).toObservable()
    override fun getPrivateSessions(): Observable<List<Session>> = localDataSource.getPrivateSessions().toObservable()
    override fun getLockedSessions(): Observable<List<Session>> = localDataSource.getLockedSessions().toObservable()
    /**
     * featuredPhraseKey is forwarded unchanged. The rows come back as FeaturedSession, not
     * Session.
     */
    override fun getFeaturedSessions(featuredPhraseKey: String): Observable<List<FeaturedSession>> =
        localDataSource.getFeaturedSessions(featuredPhraseKey).toObservable()
    override fun getSessionCategories(): Observable<List<Category>> = localDataSource.getSessionCategories().toObservable()
    override fun getVenueCategories(): Observable<List<Category>> = localDataSource.getVenueCategories().toObservable()
    override fun getAllSessionCategoryLinks(): Observable<List<CategoryLink>> =
        localDataSource.getAllSessionCategoryLinks().toObservable()
    override fun getAllVenueCategoryLinks(): Observable<List<CategoryLink>> =
        localDataSource.getAllVenueCategoryLinks().toObservable()
    /**
     * Both lists are forwarded as given. DataExtensionExtraDataSource calls this with its
     * registered keys and its items' identifiers.
     */
    override fun getDataExtensions(keys: List<String>, ids: List<ObjectIdentifier>): Observable<List<DataExtensionModel>> =
        localDataSource.getDataExtensions(keys, ids).toObservable()
}
