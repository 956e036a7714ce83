/*
 * Makes the sessions screen's view model: the schedule's list view model, which the sessions
 * screen opens on the one page type its Nav names.
 */
package com.pritelor.library.feature.schedule.view

import com.pritelor.actions.ActionComponent
import com.pritelor.library.feature.schedule.ScheduleAppComponent

open class MviSessionsViewModelFactory(
    actionComponent: ActionComponent,
    appComponent: ScheduleAppComponent,
    transformer: ScheduleViewModelTransformer
) : MviScheduleViewModelFactory(actionComponent, appComponent, transformer)
