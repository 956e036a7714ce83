/*
 * Draws one kind of schedule row (a session, a meeting...) in Discover's sessions containers; the
 * registry picks a factory by the row view model's class.
 */
package com.pritelor.library.feature.discover.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.xomodigital.azimov.pojo.Nav
import kotlin.reflect.KClass

interface DiscoverComposableFactory {
    /** The row view model classes this factory draws. */
    val viewModelClasses: List<KClass<out ScheduleViewModel>>

    /**
     * Draws [model]; [showDate] is passed to the row as its flag (a session row shows its date
     * with it). Taps open a Nav through [onItemClick], run an action through [actionModelOnClick]
     * and report through [onTrack].
     */
    @Composable
    fun create(
        model: ScheduleViewModel,
        scheduleDateFormatter: ScheduleDateFormatter,
        actionViewRecycler: ActionViewRecycler,
        showDate: Boolean,
        actionModelOnClick: (ActionModel) -> Unit,
        onItemClick: (Nav) -> Unit,
        onTrack: (SessionTrack) -> Unit,
        modifier: Modifier,
    )
}
