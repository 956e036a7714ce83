/*
 * Which sessions each session or venue category (or one below it) covers.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.data.model.CategoryLink
import io.reactivex.rxjava3.core.Observable

interface AllCategoryLinksUseCase {
    val allCategoryLinks: Observable<List<CategoryLink>>
}
