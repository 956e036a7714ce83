/*
 * Where a schedule page is (or should be) scrolled to: a day, with its index in the day selector.
 */
package com.pritelor.library.feature.schedule.view.model.position

import java.time.ZonedDateTime

sealed class PositionViewModel {
    abstract val index: Int?
    abstract val day: ZonedDateTime?

    data class Day(override val index: Int?, override val day: ZonedDateTime?) : PositionViewModel()
}
