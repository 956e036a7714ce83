/*
 * Extra values from the sessions' data extensions: each key the provider names, its value turned by that key's use case.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.domain.DataExtensionUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import io.reactivex.rxjava3.core.Observable

/**
 * Builds, for each schedule item, a map from data-extension key to the value that key's use case
 * produces. The maps are keyed by the item's identifier, and only registered keys and listed items
 * are kept. For items A and B, the models (A,x), (A,y) and (C,x) give {A: {x, y}}. C is dropped,
 * and B gets no entry.
 */
open class DataExtensionExtraDataSource(
    protected val dataExtensionProvider: Map<String, DataExtensionUseCase>,
    protected val repository: ScheduleRepository
) : ExtraDataSource {
    override fun getExtraData(items: List<TemporalScheduleItem>): Observable<Map<ObjectIdentifier, Map<String, Any?>>> {
        // If no keys are registered or there are no items, the result is a single empty map and
        // the repository is not queried.
        if (dataExtensionProvider.isEmpty() || items.isEmpty()) return Observable.just(emptyMap())
        // Models are matched by id alone. If two items share an id, the later one wins.
        val byId = items.associateBy { it.objectIdentifier.id }
        return repository.getDataExtensions(dataExtensionProvider.keys.toList(), items.map { it.objectIdentifier }).map { models ->
            models.mapNotNull { model ->
                val item = byId[model.id] ?: return@mapNotNull null
                val useCase = dataExtensionProvider[model.key] ?: return@mapNotNull null
                // If a key appears twice for the same item, toMap keeps the last value.
                item.objectIdentifier to (model.key to useCase.transform(model))
            }.groupBy({ it.first }, { it.second }).mapValues { (_, values) -> values.toMap() }
        }
    }
}
