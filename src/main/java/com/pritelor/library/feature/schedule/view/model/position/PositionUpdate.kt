/*
 * A change of position to show, scrolled smoothly or at once.
 */
package com.pritelor.library.feature.schedule.view.model.position

data class PositionUpdate<T : PositionViewModel>(val position: T, val smoothScroll: Boolean = false)
