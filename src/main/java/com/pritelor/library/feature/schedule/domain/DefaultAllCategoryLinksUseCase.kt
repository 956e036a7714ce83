/*
 * The session category links followed by the venue category links.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.data.model.CategoryLink
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import io.reactivex.rxjava3.core.Observable

/**
 * Exposes the combined category links of sessions and venues for anyone asking through
 * AllCategoryLinksUseCase.
 */
open class DefaultAllCategoryLinksUseCase(protected val repository: ScheduleRepository) : AllCategoryLinksUseCase {
    /**
     * Each read builds a new combineLatest. It emits only once both repository streams have
     * emitted, then again whenever either changes, always as a fresh list.
     */
    override val allCategoryLinks: Observable<List<CategoryLink>>
        get() = Observable.combineLatest(
            repository.getAllSessionCategoryLinks(), repository.getAllVenueCategoryLinks()
        ) { sessions, venues -> sessions + venues }
}
