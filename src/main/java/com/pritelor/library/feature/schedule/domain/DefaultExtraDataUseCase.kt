/*
 * Merges the extra values of all sources for the items: per item, a later source's key replaces an earlier one's. No source gives no extra values.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

open class DefaultExtraDataUseCase(protected val sources: List<ExtraDataSource>) : ExtraDataUseCase {
    override fun getExtraData(items: List<TemporalScheduleItem>): Observable<Map<ObjectIdentifier, Map<String, Any?>>> {
        if (sources.isEmpty()) return Observable.just(emptyMap())
        return Observable.combineLatest(sources.map { it.getExtraData(items) }) { maps ->
            val merged = mutableMapOf<ObjectIdentifier, Map<String, Any?>>()
            maps.forEach { map ->
                @Suppress("UNCHECKED_CAST")
                (map as Map<ObjectIdentifier, Map<String, Any?>>).forEach { (id, values) -> merged[id] = merged[id].orEmpty() + values }
            }
            merged
        }
    }
}
