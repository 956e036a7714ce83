/*
 * Renders one schedule item in the discover sessions section, with an optional divider below it.
 * The composable looks up a composable factory for the item in the section state's registry. The
 * state also supplies the date formatter, the action view recycler and the divider colour. The
 * click and tracking callbacks pass straight through to that factory.
 */
package com.pritelor.library.feature.discover.view.sections.sessions

import androidx.compose.foundation.background
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource

import com.pritelor.actions.api.ActionModel
import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.discover.view.state.SessionsSectionState
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.xomodigital.azimov.pojo.Nav

@Composable
public fun SessionContent(
    scheduleItem: ScheduleViewModel,
    sessionsSectionState: SessionsSectionState,
    onItemClick: (pojo : Nav) -> Unit,
    actionModelOnClick: (actionModel : ActionModel) -> Unit,
    onTrack: (SessionTrack) -> Unit,
    showDivider: Boolean,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    showDate: Boolean = false
) {
    with(sessionsSectionState) {
        with(composableFactoryRegistry) {
            // The view type is found from the item's runtime Kotlin class, not its declared type,
            // so each ScheduleViewModel subclass is matched on its own.
            getFactory(getViewType(scheduleItem::class)).create(
                model = scheduleItem,
                scheduleDateFormatter = scheduleDateFormatter,
                actionViewRecycler = actionViewRecycler,
                showDate = showDate,
                actionModelOnClick = actionModelOnClick,
                onItemClick = onItemClick,
                onTrack = onTrack,
                modifier = modifier
                    // apply the item's background
                    .background(color = backgroundColor),
            )
        }
        // The divider gets the caller's modifier without the background, so it shows in
        // sessionsDividerColor at the dimension-resource height.
        if (showDivider) {
            Divider(
                modifier = modifier,
                color = sessionsDividerColor,
                thickness = dimensionResource(id = R.dimen.discover_session_bottom_divider_height)
            )
        }
    }
}
