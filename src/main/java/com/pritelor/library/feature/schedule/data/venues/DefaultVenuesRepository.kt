/*
 * VenuesRepository over its local source.
 */
package com.pritelor.library.feature.schedule.data.venues

import com.pritelor.library.feature.schedule.api.data.model.NamedObject
import com.pritelor.library.feature.schedule.domain.VenuesRepository
import io.reactivex.rxjava3.core.Observable

/**
 * Returns the local source's venue stream unchanged. It lists the noted venues ordered by name,
 * each with its subtitle and picture URL.
 */
open class DefaultVenuesRepository(protected val localDataSource: DefaultVenuesLocalDataSource) : VenuesRepository {
    override fun getWithNotes(): Observable<List<NamedObject>> = localDataSource.getWithNotes()
}
