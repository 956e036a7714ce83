/*
 * The sessions an up-next container lists.
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

interface GetDiscoverUpNextSessionsUseCase {
    /** The attendee's agenda items that have not ended yet, in start order. */
    operator fun invoke(): Observable<List<TemporalScheduleItem>>
}
