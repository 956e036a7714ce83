/*
 * The schedule rows' adapter for the app's generic lists (GenericListAdapter: items set at once):
 * rows are made by the registry's factories like ScheduleAdapter's, with slow work on
 * applicationScope; a tapped row action is invoked through the action component, its take-over
 * shown in activity.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.actions.integration.view.ActionInvocationProcessor
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.mvi.view.GenericListAdapter
import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel
import kotlinx.coroutines.CoroutineScope

@Suppress("LongParameterList")
open class ScheduleListAdapterCore(
    protected val scheduleViewHolderFactoryRegistry: ScheduleViewHolderFactoryRegistry,
    protected val config: ScheduleConfig,
    protected val actionViewRecycler: ActionViewRecycler,
    protected val applicationScope: CoroutineScope,
    actionComponent: ActionComponent,
    actionsUseCase: ActionsUseCase<*>,
    activity: FragmentActivity?
) : GenericListAdapter<GenericViewModel>() {

    protected val actionInvocationProcessor = ActionInvocationProcessor(actionComponent, actionsUseCase) { activity }

    private var dateFormatter: ScheduleDateFormatter? = null

    /** Only schedule rows can be shown: another row throws. */
    override fun getItemViewType(position: Int): Int =
        scheduleViewHolderFactoryRegistry.getViewType(adapterList[position] as ScheduleViewModel)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val formatter = dateFormatter ?: ScheduleDateFormatter(parent.context, config.defaultTimeZone()).also { dateFormatter = it }
        return scheduleViewHolderFactoryRegistry.getFactory(viewType).create(
            parent,
            formatter,
            applicationScope,
            actionViewRecycler,
            actionInvocationProcessor::process
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ScheduleViewHolder<ScheduleViewModel>).onBind(adapterList[position] as ScheduleViewModel)
    }
}
