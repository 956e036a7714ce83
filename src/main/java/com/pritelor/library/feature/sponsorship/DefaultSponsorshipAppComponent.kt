/*
 * The default sponsorship: the event has no sponsored schedule rows, so the Schedule page keeps its rows as they are; products with sponsored rows replace the augmenter.
 */
package com.pritelor.library.feature.sponsorship

import com.pritelor.core.model.Product
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.pritelor.library.feature.schedule.domain.ScheduleListAugmenter
import io.reactivex.rxjava3.core.Observable

open class DefaultSponsorshipAppComponent(protected val product: Product) : SponsorshipAppComponent {
    override val sponsorshipAugmenter: ScheduleListAugmenter = object : ScheduleListAugmenter {
        override fun augment(rows: List<ScheduleListItem>): Observable<List<ScheduleListItem>> = Observable.just(rows)
    }
}
