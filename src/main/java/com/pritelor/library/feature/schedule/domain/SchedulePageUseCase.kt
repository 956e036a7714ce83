/*
 * The Schedule page: the filtered items grouped by day, with the augmenter's rows.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.PageUseCase
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import io.reactivex.rxjava3.core.Observable

open class SchedulePageUseCase(
    override val title: String,
    protected val listFilter: ScheduleListFilter,
    protected val augmenter: ScheduleListAugmenter,
    protected val grouper: ScheduleListGrouper
) : PageUseCase {
    /**
     * The page type is fixed for every instance, whatever title it gets.
     */
    override val pageType: PageType = PageType.Defaults.SCHEDULE

    /**
     * switchMap drops the augment stream of the previous items list, so an older augmented list is
     * never emitted after a newer one.
     */
    override fun getPage(): Observable<List<ScheduleListItem>> =
        listFilter.items.switchMap { items -> augmenter.augment(grouper.group(items)) }
}
