/*
 * A filterable item with a start and an end time, which the time filter matches against.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.library.feature.filters.api.domain.Filterable
import java.time.ZonedDateTime

interface TemporalFilterable : Filterable {
    val start: ZonedDateTime
    val end: ZonedDateTime
}
