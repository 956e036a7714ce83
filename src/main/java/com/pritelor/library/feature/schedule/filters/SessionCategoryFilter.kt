/*
 * The session category filter: the event's session category tree, matched against each
 * session's session categories (AND or OR across groups, as the config says).
 */
package com.pritelor.library.feature.schedule.filters

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.library.feature.filters.domain.NestedCategoryFilter
import com.pritelor.library.feature.schedule.domain.AllSessionCategoriesUseCase
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics

internal class SessionCategoryFilter(
    semantics: ScheduleSemantics,
    allSessionCategoriesUseCase: AllSessionCategoriesUseCase
) : NestedCategoryFilter(
    semantics.sessionCategoryFilterTitle,
    allSessionCategoriesUseCase.allCategories,
    CanonicalTypes.SESSION_CATEGORY_OBJECT_TYPE
) {
    override val name = "SessionCategoryFilter"
}
