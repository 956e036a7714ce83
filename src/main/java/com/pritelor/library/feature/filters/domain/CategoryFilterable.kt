/*
 * A filterable item with categories (session and venue categories, told apart by object type),
 * which the category filters match against.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.filters.api.domain.Filterable

interface CategoryFilterable : Filterable {
    val categoryIds: List<ObjectIdentifier>
}
