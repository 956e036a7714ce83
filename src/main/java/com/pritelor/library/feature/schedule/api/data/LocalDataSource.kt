/*
 * The schedule's reads from the event and user databases: sessions (all, searched, favorite, with
 * notes, filtered, featured, recommended, private, locked), session and venue categories with
 * their links, data extensions and recommended entities. Each read re-emits whenever the
 * underlying database is replaced.
 */
package com.pritelor.library.feature.schedule.api.data

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.data.model.Category
import com.pritelor.library.feature.schedule.api.data.model.CategoryLink
import com.pritelor.library.feature.schedule.api.data.model.DataExtensionModel
import com.pritelor.library.feature.schedule.api.data.model.Entity
import com.pritelor.library.feature.schedule.api.data.model.FeaturedSession
import com.pritelor.library.feature.schedule.api.data.model.Session
import com.pritelor.library.feature.schedule.api.data.model.SessionsFilter
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.flow.Flow

interface LocalDataSource {
    fun getAllSessions(): Flowable<List<Session>>
    fun getSearchedSessions(searchStr: String, includedTypes: List<String>): Flowable<List<Session>>
    /** The favorites of the event [eventCode], limited to [includedTypes] unless it is empty. */
    fun getFavoriteSessions(eventCode: String?, includedTypes: List<String>): Flow<List<Session>>
    fun getSessionsWithNotes(includedTypes: List<String>): Flowable<List<Session>>
    fun getFilteredSessions(filter: SessionsFilter): Flowable<List<Session>>
    fun getSessionCategories(): Flowable<List<Category>>
    fun getAllSessionCategoryLinks(): Flowable<List<CategoryLink>>
    fun getVenueCategories(): Flowable<List<Category>>
    fun getAllVenueCategoryLinks(): Flowable<List<CategoryLink>>
    fun getDataExtensions(keys: List<String>, ids: List<ObjectIdentifier>): Flowable<List<DataExtensionModel>>
    fun getPrivateSessions(): Flowable<List<Session>>
    fun getLockedSessions(): Flowable<List<Session>>
    /** Each typed session id with its object type (regular, private or locked). */
    suspend fun getSessionObjects(ids: List<String>): Flowable<Map<String, ObjectIdentifier>>
    fun getFeaturedSessions(featuredPhraseKey: String): Flowable<List<FeaturedSession>>
    fun getFeaturedSessionsWithIds(featuredPhraseKey: String, ids: List<ObjectIdentifier>): Flowable<List<FeaturedSession>>
    fun getFeaturedSessionsWithLimit(filter: SessionsFilter): Flowable<List<Session>>
    fun getRecommendedSessionsWithLimit(filter: SessionsFilter, objectIdentifiers: Set<ObjectIdentifier>?): Flowable<List<Session>>
    fun getRecommendedEntities(objectIdentifiers: Set<ObjectIdentifier>?, type: String, subtype: String): Flowable<List<Entity>>
}
