/*
 * Draws meeting rows in the discover list. viewModelClasses declares ScheduleMeetingViewModel as
 * the one view model type handled, and create casts the item to it and renders it with
 * MeetingItem. Semantics and theme come from the constructor; date formatting, click handling and
 * layout come from the caller.
 */
package com.pritelor.library.feature.meetings.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.discover.util.DiscoverComposableFactory
import com.pritelor.library.feature.meetings.semantics.MeetingsSemantics
import com.pritelor.library.feature.meetings.view.model.ScheduleMeetingViewModel
import com.pritelor.library.feature.meetings.view.theme.MeetingTheme
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.xomodigital.azimov.pojo.Nav
import kotlin.reflect.KClass

class MeetingComposableFactory(
    val semantics: MeetingsSemantics,
    private val theme: MeetingTheme
) : DiscoverComposableFactory {

    override val viewModelClasses: List<KClass<ScheduleMeetingViewModel>> = listOf(ScheduleMeetingViewModel::class)

    @Composable
    override fun create(
        item: ScheduleViewModel,
        dateFormatter: ScheduleDateFormatter,
        actionViewRecycler: ActionViewRecycler,
        showDate: Boolean,
        actionModelOnClick: (ActionModel) -> Unit,
        onItemClick: (Nav) -> Unit,
        onTrack: (SessionTrack) -> Unit,
        modifier: Modifier
    ) {
        // Throws ClassCastException for any other ScheduleViewModel; afterwards item is smart-cast
        // to the meeting type.
        item as ScheduleMeetingViewModel
        // The scope is kept across recompositions and cancelled when this call leaves the
        // composition, so work launched from the item stops with it.
        val scope = rememberCoroutineScope()
        MeetingItem(item,
            dateFormatter,
            semantics,
            theme,
            onItemClick,
            scope,
            modifier,
            showDate)

    }
}
