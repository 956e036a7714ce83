/*
 * The Today carousel: its title, the carousel items, its link text to the schedule, and the hint
 * shown under the items: a signed-out
 * attendee is asked to sign in (their agenda can't show), a signed-in one with nothing left today
 * is told so.
 */
package com.pritelor.library.feature.today.domain

import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.AuthUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TodayCarouselUseCase(
    private val semantics: TodaySemantics,
    private val authUseCase: AuthUseCase,
    private val carouselSessionsUseCase: TodayCarouselSessionsUseCase
) {
    data class Carousel(
        val title: String,
        val items: List<TemporalScheduleItem>,
        val hint: String?,
        val scheduleLinkText: String
    )

    fun carousel(actionsUseCase: ActionsUseCase<TemporalScheduleItem>): Flow<Carousel> =
        carouselSessionsUseCase.sessions(actionsUseCase).map { items ->
            val hint = when {
                !authUseCase.isLoggedIn() -> semantics.carouselLoggedOutHint
                items.isEmpty() -> semantics.carouselEmptyHint
                else -> null
            }
            Carousel(semantics.carouselTitle, items, hint, semantics.carouselViewSchedule)
        }
}
