/*
 * The sessions a featured-sessions container lists.
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

interface GetDiscoverFeaturedSessionsUseCase {
    /** The event's featured sessions in start order, with their extra data and actions. */
    operator fun invoke(): Observable<List<TemporalScheduleItem>>
}
