/*
 * Makes the view holders for the row view models it names (viewModelClasses, their subclasses
 * too); the list adapter gives it the date formatter, a background scope for slow work, and the
 * action views and click callback for rows that show actions.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.view.ViewGroup
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

interface ScheduleViewHolderFactory<VM : ScheduleViewModel> {
    val viewModelClasses: List<KClass<out VM>>

    fun create(
        parent: ViewGroup,
        dateFormatter: ScheduleDateFormatter,
        backgroundScope: CoroutineScope,
        actionViewRecycler: ActionViewRecycler,
        onActionModelClick: (ActionModel) -> Unit
    ): ScheduleViewHolder<VM>
}
