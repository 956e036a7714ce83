/*
 * What the Today screen shows: the greeting, the carousel and the session list (each null until
 * it first loads), and an action waiting for its take-over to be shown.
 */
package com.pritelor.library.feature.today.view

import com.pritelor.actions.api.ActionModel
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.library.feature.today.domain.TodayGreetingUseCase
import com.xomodigital.azimov.pojo.Nav

data class TodayViewState(
    val greeting: TodayGreetingUseCase.Greeting? = null,
    val carousel: CarouselViewState? = null,
    val sessionList: SessionListViewState? = null,
    val takeOver: ActionModel? = null
)

/** The carousel: title, cards, the hint under them (null: none) and its link to the schedule. */
data class CarouselViewState(
    val title: String,
    val cards: List<CarouselCardVM>,
    val hint: String?,
    val scheduleLinkText: String,
    val scheduleLink: Nav
)

/** The session list: title, the schedule's rows, and the text shown when there are none. */
data class SessionListViewState(
    val title: String,
    val rows: List<ScheduleViewModel>,
    val emptyText: String
)
