/*
 * Joins the items of every source into one list, sorted by start then title; it emits once each
 * source has emitted and again on every change of one of them. No source gives an empty list.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

open class DefaultAllTemporalItemsUseCase(
    protected val sources: List<TemporalItemsUseCase>
) : AllTemporalItemsUseCase {

    override val allItems: Observable<List<TemporalScheduleItem>>
        get() = if (sources.isEmpty()) Observable.just(emptyList())
        else Observable.combineLatest(sources.map { it.getTemporalItems() }) { lists ->
            lists.flatMap { it as List<*> }.filterIsInstance<TemporalScheduleItem>()
                .sortedWith(compareBy<TemporalScheduleItem>({ it.start }, { it.title.orEmpty() }))
        }
}
