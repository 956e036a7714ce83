/*
 * IndexesRepository over its local source.
 */
package com.pritelor.library.feature.schedule.data.indexes

import com.pritelor.library.feature.schedule.api.data.model.NamedObject
import com.pritelor.library.feature.schedule.domain.IndexesRepository
import io.reactivex.rxjava3.core.Observable

/**
 * Returns the local source's event-type stream unchanged. Each row carries a serial and a name,
 * and its subtitle and picture are always null.
 */
open class DefaultIndexesRepository(protected val localDataSource: DefaultIndexesLocalDataSource) : IndexesRepository {
    override fun getWithNotes(): Observable<List<NamedObject>> = localDataSource.getWithNotes()
}
