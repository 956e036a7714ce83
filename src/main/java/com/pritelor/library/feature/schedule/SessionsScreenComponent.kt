/*
 * A screen that lists the sessions of one schedule page type: the pieces its fragment builds the
 * list from (nav parser, view model factory, empty view builder, theme, view model transformer and
 * the registry of row view holder factories).
 */
package com.pritelor.library.feature.schedule

import com.pritelor.library.feature.schedule.view.ScheduleViewModelTransformer
import com.pritelor.library.feature.schedule.view.init.SessionsNavParser
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.pritelor.library.feature.schedule.view.widget.empty.ScheduleEmptyViewBuilder
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleViewHolderFactoryRegistry
import com.pritelor.mvi.model.MviViewModelFactory
import com.pritelor.screen.ScreenComponent

interface SessionsScreenComponent : ScreenComponent {
    /** Reads what the screen shows (its page type, title...) from the screen's Nav. */
    val navParser: SessionsNavParser
    val viewModelFactory: MviViewModelFactory
    val emptyViewBuilder: ScheduleEmptyViewBuilder
    val theme: ScheduleTheme
    /** Turns the domain's schedule rows into the list's view models. */
    val viewModelTransformer: ScheduleViewModelTransformer
    /** Makes the list's view holders, one factory per kind of row. */
    val viewHolderFactoryRegistry: ScheduleViewHolderFactoryRegistry
}
