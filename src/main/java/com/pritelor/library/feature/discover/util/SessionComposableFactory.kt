/*
 * Builds the Compose row for a schedule session in discover sections. The schedule semantics,
 * theme and action config provider arrive through the constructor. create passes the caller's
 * arguments through to SessionItem, adding the action layout config and a coroutine scope bound to
 * the composition.
 */
package com.pritelor.library.feature.discover.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.discover.view.sections.sessions.SessionItem
import com.pritelor.library.feature.schedule.actions.config.ActionConfigProvider
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import com.pritelor.library.feature.schedule.view.model.DefaultScheduleSessionViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleSessionViewModel
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.xomodigital.azimov.pojo.Nav

internal class SessionComposableFactory(
    private val semantics: ScheduleSemantics,
    private val theme: ScheduleTheme,
    private val actionConfigProvider: ActionConfigProvider
) : DiscoverComposableFactory {

    /**
     * DefaultScheduleSessionViewModel is the only view-model type this factory declares.
     */
    override val viewModelClasses = listOf(
        DefaultScheduleSessionViewModel::class,
    )

    @Composable
    override fun create(
        item: ScheduleViewModel,
        dateFormatter: ScheduleDateFormatter,
        actionViewRecycler: ActionViewRecycler,
        showDate: Boolean,
        actionModelOnClick: (ActionModel) -> Unit,
        onItemClick: (Nav) -> Unit,
        onTrack: (SessionTrack) -> Unit,
        modifier: Modifier,
    ) {
        SessionItem(
            modifier = modifier,
            item = item as ScheduleSessionViewModel,
            actionViewRecycler = actionViewRecycler,
            actionModelOnClick = actionModelOnClick,
            actionLayoutConfig = actionConfigProvider.actionLayoutConfig,
            dateFormatter = dateFormatter,
            semantics = semantics,
            theme = theme,
            showDate = showDate,
            onItemClick = onItemClick,
            onTrack = onTrack,
            backgroundScope = rememberCoroutineScope()
        )
    }
}
