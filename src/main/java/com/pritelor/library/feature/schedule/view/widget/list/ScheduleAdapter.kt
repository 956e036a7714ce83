/*
 * The schedule lists' adapter (schedule and sessions pages, Today's list, notes...): each row's
 * view holder comes from the registry's factory for its view model, given a date formatter in the
 * event's time zone, the update context's background scope and the row actions' recycler and
 * click callback. Updates are diffed by row id; a changed row gets a map of its changed fields
 * (name to new value), which its holder may use to redraw only those.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.mvi.view.MviListAdapter
import com.pritelor.mvi.view.MviListAdapterUpdateContext
import com.pritelor.mvi.view.MviListViewHolder
import java.lang.reflect.Modifier

open class ScheduleAdapter(
    protected val registry: ScheduleViewHolderFactoryRegistry,
    protected val config: ScheduleConfig,
    protected val actionRecycler: ActionViewRecycler,
    protected val onActionModelClick: (ActionModel) -> Unit,
    updateContext: MviListAdapterUpdateContext = MviListAdapterUpdateContext()
) : MviListAdapter<ScheduleViewModel>(updateContext) {

    private var dateFormatter: ScheduleDateFormatter? = null

    /** Made once, from the first parent's context. */
    protected open fun getDateFormatter(context: Context): ScheduleDateFormatter =
        dateFormatter ?: ScheduleDateFormatter(context, config.defaultTimeZone()).also { dateFormatter = it }

    override fun getItemViewType(position: Int): Int = getViewType(currentItems[position])

    fun getViewType(item: ScheduleViewModel): Int = registry.getViewType(item)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MviListViewHolder<ScheduleViewModel> =
        registry.getFactory(viewType).create(
            parent,
            getDateFormatter(parent.context),
            updateContext.backgroundScope,
            actionRecycler,
            onActionModelClick
        ) as MviListViewHolder<ScheduleViewModel>

    override fun onBindViewHolder(holder: MviListViewHolder<ScheduleViewModel>, position: Int, payloads: MutableList<Any>) {
        bind(holder, currentItems[position], payloads)
    }

    /** A full bind without [payloads], else a partial one. */
    @Suppress("UNCHECKED_CAST")
    fun bind(holder: MviListViewHolder<*>, item: ScheduleViewModel, payloads: List<Any>) {
        val scheduleHolder = holder as ScheduleViewHolder<ScheduleViewModel>
        if (payloads.isEmpty()) scheduleHolder.onBind(item) else scheduleHolder.onPartialBind(item, payloads)
    }

    override fun getDiffCallBack(oldList: List<ScheduleViewModel>, newList: List<ScheduleViewModel>): DiffUtil.Callback =
        ScheduleDiffCallback(oldList, newList)

    /** Rows are the same row when they are of one class with one id. */
    open class ScheduleDiffCallback<VM>(oldList: List<VM>, newList: List<VM>) : DiffCallback<VM>(oldList, newList) {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            return old != null && new != null && old!!::class == new!!::class &&
                (old as? ScheduleViewModel)?.id == (new as? ScheduleViewModel)?.id
        }

        /** The changed fields by name with their new values; null (a full bind) when none are found. */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val old = oldList[oldItemPosition] ?: return null
            val new = newList[newItemPosition] ?: return null
            val fields = generateSequence<Class<*>>(new.javaClass) { it.superclass }
                .takeWhile { it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) }
            val changed = fields.mapNotNull { field ->
                field.isAccessible = true
                val value = field.get(new)
                if (field.get(old) != value) field.name to value else null
            }.toMap()
            return changed.ifEmpty { null }
        }
    }
}
