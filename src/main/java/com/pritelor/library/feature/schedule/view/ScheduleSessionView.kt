/*
 * The older session lists' "schedule_cell" rows: an EventAdapter over a cursor of event-table
 * session rows ("_id" the serial, "name", "subtitle", "time_start", "time_stop" in UTC,
 * "picture_url", "details_display_type", and the venue's name as "venue_name" when the query
 * joins it) drawn as schedule session rows: time (in the event's zone) or time text, title,
 * subtitle, venue and the session's actions, loaded for each row as it binds. A row tap goes to
 * the list's click listener with the row's serial as the view's tag; an action tap is invoked as a
 * schedule row's is. Rows whose times don't parse show no time.
 */
package com.pritelor.library.feature.schedule.view

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.actions.integration.view.ActionInvocationProcessor
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.actions.integration.view.PrimaryActionLayoutManager
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.api.data.model.Session
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.databinding.ScheduleV2SessionRowBinding
import com.pritelor.library.feature.schedule.domain.DecoratedTemporalItemsUseCase
import com.pritelor.library.feature.schedule.domain.ScheduleSessionTransformer
import com.pritelor.library.feature.schedule.util.getDate
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.pritelor.library.feature.schedule.view.widget.gone
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.pritelor.library.feature.schedule.view.widget.visible
import com.xomodigital.azimov.adapter.EventAdapter
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each row view carries two tags: the binding, stored under the schedule_session_view_binding key
 * once when the view is created, and the plain tag, which bindView overwrites with the serial on
 * every bind. Keeping the binding under its own key means it survives that overwrite, and the
 * plain tag is what both the click listener and the late action load read.
 */
@Suppress("LongParameterList")
open class ScheduleSessionView(
    protected val activity: FragmentActivity?,
    cursor: Cursor,
    protected val itemClickListener: View.OnClickListener,
    protected val actionComponent: ActionComponent,
    protected val appComponent: ScheduleAppComponent,
    protected val config: ScheduleConfig,
    protected val formatter: ScheduleDateFormatter,
    protected val actionsUseCase: ActionsUseCase<TemporalScheduleItem>,
    protected val transformer: ScheduleSessionTransformer,
    protected val theme: ScheduleTheme
) : EventAdapter(activity, cursor) {

    /**
     * A SupervisorJob keeps one row's failed load from cancelling the loads of other rows, and the
     * Main dispatcher lets each load's result touch the row's views directly.
     */
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * One recycler serves every row's action container, so action views can be reused across rows
     * as the list scrolls.
     */
    protected val recycler = ActionViewRecycler(actionComponent.registry)
    /**
     * The activity is read through a lambda when an action is invoked, not when the adapter is
     * built, and it may be null.
     */
    protected val processor = ActionInvocationProcessor(actionComponent, actionsUseCase, scope) { activity }

    /**
     * All wiring happens here, once per created view, not in bindView, so a recycled row keeps its
     * listeners and only its data changes on each bind.
     */
    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup?): View {
        val binding = ScheduleV2SessionRowBinding.inflate(LayoutInflater.from(context), parent, false)
        val layout = appComponent.actionConfigProvider.actionLayoutConfig
        with(binding.rowActions.avrActionContainer) {
            setRecycler(recycler)
            setActionOnClick(processor::process)
            setLayoutManager(PrimaryActionLayoutManager(layout.primaryActions, layout.secondaryActions).apply {
                // The container hides itself while its layout manager has no actions, as after
                // bindView clears them with an empty map.
                onIsEmptyChanged = { isEmpty -> visibility = if (isEmpty) View.GONE else View.VISIBLE }
            })
        }
        binding.root.setOnClickListener(itemClickListener)
        binding.root.setTag(R.id.schedule_session_view_binding, binding)
        return binding.root
    }

    /**
     * Binding fills the texts synchronously from the cursor, then loads the actions
     * asynchronously, and only when the row has both a start and an end time.
     */
    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val binding = view.getTag(R.id.schedule_session_view_binding) as ScheduleV2SessionRowBinding
        // A missing or NULL "_id" gives an empty serial rather than null, so the tag and the
        // stale-result check always compare strings.
        val serial = cursor.string("_id").orEmpty()
        view.tag = serial
        // getColumnIndex returns -1 when the query lacks the column, so cursors without times
        // still bind, with no time and no actions.
        val start = cursor.getColumnIndex("time_start").takeIf { it >= 0 }?.let { cursor.getDate(it) }
        val end = cursor.getColumnIndex("time_stop").takeIf { it >= 0 }?.let { cursor.getDate(it) }
        val title = cursor.string("name")
        with(binding.rowDetails) {
            setText(tvSessionTitle, title, theme.sessionTitleTextStyle)
            setText(tvSessionSubtitle, cursor.string("subtitle"), theme.sessionSubtitleTextStyle)
            setText(tvSessionVenue, cursor.string("venue_name"), theme.sessionSubtitleTextStyle)
            // Only the first value of the formatter's pair is shown; the end may be null and is
            // passed on as is.
            setText(tvSessionTime, start?.let { formatter.formatSessionTime(it, end).first }, theme.sessionSubtitleTextStyle)
        }
        val actions = binding.rowActions.avrActionContainer
        // Clearing first stops a recycled view from showing the previous session's actions while
        // this session's actions load.
        actions.setActions(emptyMap())
        // Without both times no Session can be built, so the row keeps its empty action container,
        // which stays hidden.
        if (start == null || end == null) return
        // The cursor values go through the same transformer the schedule uses, so the actions use
        // case gets the kind of item it loads actions for on the schedule.
        val item = transformer.transform(
            Session(serial, title, start, end, cursor.string("subtitle"), cursor.string("venue_name"),
                cursor.string("picture_url"), cursor.string("details_display_type"), emptyList(), null)
        )
        // Every bind launches a load, so a quickly recycled view can have several loads in flight;
        // the tag check at the end keeps only the one matching the serial bound last.
        scope.launch {
            val loaded = try {
                // The result is a map keyed by item, so the later lookup with the same item
                // instance finds this session's actions.
                withContext(Dispatchers.IO) { actionsUseCase.load(listOf<TemporalScheduleItem>(item), DecoratedTemporalItemsUseCase::actionTarget) }
            } catch (e: Exception) {
                // A failed load is only logged, and the row keeps the empty actions set before the
                // launch.
                Log.w(TAG, "Loading the actions of session $serial failed", e)
                return@launch
            }
            // The row may show another session by now.
            if (view.tag == serial) actions.setActions(loaded[item].orEmpty())
        }
    }

    /**
     * A null, empty or whitespace-only text hides the view, so a session without a subtitle or
     * venue leaves no blank line behind.
     */
    protected fun setText(view: TextView, text: String?, style: Int) {
        if (text.isNullOrBlank()) {
            view.gone()
        } else {
            view.text = text
            view.setTypeface(null, style)
            view.visible()
        }
    }

    /**
     * A column the query lacks and an SQL NULL both give null, so callers treat them alike.
     */
    private fun Cursor.string(column: String): String? =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

    private companion object {
        const val TAG = "ScheduleSessionView"
    }
}
