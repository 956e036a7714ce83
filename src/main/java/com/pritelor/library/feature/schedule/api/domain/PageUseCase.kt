/*
 * One schedule page (tab): its title and type, and its rows grouped by day, which follow the data and the filters.
 */
package com.pritelor.library.feature.schedule.api.domain

import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import io.reactivex.rxjava3.core.Observable

interface PageUseCase {
    val title: String
    val pageType: PageType

    fun getPage(): Observable<List<ScheduleListItem>>
}
