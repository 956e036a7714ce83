/*
 * Up next: the schedule's items (with their extra data and actions) that are in the attendee's
 * agenda (an action such as favorite is active on them) and have not ended yet, in start order.
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.domain.MyAgendaScheduleListFilter
import io.reactivex.rxjava3.core.Observable
import java.time.ZonedDateTime

class DefaultGetDiscoverUpNextSessionsUseCase(
    private val config: ScheduleConfig,
    private val allTemporalItemsUseCase: AllTemporalItemsUseCase,
    private val agendaFilter: MyAgendaScheduleListFilter,
    private val extraDataUseCase: ExtraDataUseCase,
    private val actionsUseCase: ActionsUseCase<TemporalScheduleItem>,
) : GetDiscoverUpNextSessionsUseCase {

    override fun invoke(): Observable<List<TemporalScheduleItem>> =
        allTemporalItemsUseCase.allItems
            .decorated(extraDataUseCase, actionsUseCase)
            .map { items ->
                val now = ZonedDateTime.now(config.zoneId())
                items.filter { agendaFilter.isInAgenda(it) && it.end.isAfter(now) }.sortedBy { it.start }
            }
}
