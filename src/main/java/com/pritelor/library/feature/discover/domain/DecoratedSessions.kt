/*
 * Gives a list of schedule items their extra data and actions, as the schedule decorates its own
 * items (DecoratedTemporalItemsUseCase), again whenever the items, an extra value or an action
 * changes.
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.DecoratedTemporalItemsUseCase
import io.reactivex.rxjava3.core.Observable

internal fun Observable<List<TemporalScheduleItem>>.decorated(
    extraDataUseCase: ExtraDataUseCase,
    actionsUseCase: ActionsUseCase<TemporalScheduleItem>,
): Observable<List<TemporalScheduleItem>> {
    val source = this
    return DecoratedTemporalItemsUseCase(
        object : AllTemporalItemsUseCase {
            override val allItems: Observable<List<TemporalScheduleItem>> get() = source
        },
        extraDataUseCase,
    ) { actionsUseCase }.allItems
}
