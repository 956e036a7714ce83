/*
 * Adds rows to a page's grouped rows (agenda gaps, sponsored rows...).
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import io.reactivex.rxjava3.core.Observable

interface ScheduleListAugmenter {
    fun augment(rows: List<ScheduleListItem>): Observable<List<ScheduleListItem>>
}
