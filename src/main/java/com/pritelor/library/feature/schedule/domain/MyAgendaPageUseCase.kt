/*
 * The My Agenda page: the attendee's agenda items grouped by day with their gaps; while nobody is signed in it has no rows and requiresLogin is true.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.PageUseCase
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import io.reactivex.rxjava3.core.Observable

open class MyAgendaPageUseCase(
    override val title: String,
    protected val listFilter: ScheduleListFilter,
    protected val gapAugmenter: ScheduleListAugmenter,
    protected val grouper: ScheduleListGrouper,
    protected val authUseCase: AuthUseCase,
    protected val config: ScheduleConfig
) : PageUseCase {
    override val pageType: PageType = PageType.Defaults.MY_AGENDA

    /** True while the agenda can't be shown until the attendee signs in. */
    open val requiresLogin: Boolean get() = !authUseCase.isLoggedIn()

    override fun getPage(): Observable<List<ScheduleListItem>> =
        if (requiresLogin) Observable.just(emptyList())
        else listFilter.items.switchMap { items -> gapAugmenter.augment(grouper.group(items)) }
}
