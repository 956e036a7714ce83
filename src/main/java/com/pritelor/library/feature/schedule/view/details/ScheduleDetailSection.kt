/*
 * The "session_info" section of a session's details page: the session's time (or its time text)
 * in the event's zone, its venue, and its actions (favorite, registration...) laid out as the
 * schedule rows lay them out, kept up to date while the page shows. Tapping an action invokes it
 * as a schedule row does. The section hides itself when the page's object is no schedule session.
 */
package com.pritelor.library.feature.schedule.view.details

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionType
import com.pritelor.actions.integration.view.ActionContainerView
import com.pritelor.actions.integration.view.ActionInvocationProcessor
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.actions.integration.view.PrimaryActionLayoutManager
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleScreenComponent
import com.pritelor.library.feature.schedule.domain.DecoratedTemporalItemsUseCase
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import com.pritelor.library.feature.schedule.view.widget.gone
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.pritelor.library.feature.schedule.view.widget.visible
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.pojo.sections.DetailsSectionImpl
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow

/**
 * initView builds the section hidden and starts observing. show reveals it once the session is
 * found and hides it again if the session disappears, and destroy cancels the scope, which ends
 * the observation and every action invocation launched in it.
 */
open class ScheduleDetailSection(
    cursor: Cursor,
    detailsView: DetailsView,
    dataObject: DataObject,
    protected val actionComponent: ActionComponent,
    protected val appComponent: ScheduleAppComponent,
    protected val screenComponent: ScheduleScreenComponent
) : DetailsSectionImpl(cursor, detailsView, dataObject) {

    /**
     * Work launched here runs on the main thread unless moved elsewhere; the SupervisorJob keeps
     * one failed child from cancelling the others.
     */
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    protected val actionsUseCase = appComponent.actionsUseCase
    /**
     * These views are set in initView before observe starts, so show, reached only through
     * observe, always finds them initialised.
     */
    protected lateinit var timeView: TextView
    protected lateinit var venueView: TextView
    protected lateinit var actionsView: ActionContainerView

    override fun initView(parent: ViewGroup?): View {
        // The theme's resources are loaded before show reads its text styles.
        screenComponent.theme.loadResources(context)
        val view = LayoutInflater.from(context).inflate(R.layout.schedule_detail_session_info, parent, false)
        timeView = view.findViewById(R.id.tv_session_info_time)
        venueView = view.findViewById(R.id.tv_session_info_venue)
        actionsView = view.findViewById(R.id.avr_session_info_actions)
        val layout = appComponent.actionConfigProvider.actionLayoutConfig
        actionsView.setRecycler(ActionViewRecycler(actionComponent.registry))
        // Unlike the list rows, no empty callback is set here, so the container itself stays
        // visible when there are no actions.
        actionsView.setLayoutManager(PrimaryActionLayoutManager(layout.primaryActions, layout.secondaryActions))
        // The details activity is looked up from the parent view each time an action is tapped.
        actionsView.setActionOnClick(
            ActionInvocationProcessor(actionComponent, actionsUseCase, scope) { parentView.detailsActivity }::process
        )
        // The section stays hidden until the first emission finds the session, so a page for an
        // object that is not a session never shows an empty section.
        view.gone()
        observe(view)
        return view
    }

    /** Shows the session and its actions, again whenever the schedule's data or an action changes. */
    @OptIn(ExperimentalCoroutinesApi::class)
    protected open fun observe(view: View) {
        // The object's serial, as a string, is compared with each session's identifier id to find
        // this page's session.
        val serial = dataObject.serial.toString()
        scope.launch {
            // Every emission of the whole schedule is scanned for this session.
            // distinctUntilChanged then drops repeats, so the action observation restarts only
            // when the session itself differs by equality, and flatMapLatest cancels the previous
            // action observation when it does.
            appComponent.allTemporalItemsUseCase.allItems.asFlow()
                .map { items -> items.firstOrNull { it is ScheduleSessionItem && it.objectIdentifier.id == serial } as ScheduleSessionItem? }
                .distinctUntilChanged()
                .flatMapLatest { item ->
                    if (item == null) {
                        // A missing session is paired with no actions, which makes show hide the
                        // section.
                        flowOf(null to emptyMap())
                    } else {
                        // The result map is keyed by item, so the lookup uses the same item
                        // instance that was observed.
                        actionsUseCase.observe(listOf(item), DecoratedTemporalItemsUseCase::actionTarget)
                            .map { item to it[item].orEmpty() }
                    }
                }
                .flowOn(Dispatchers.IO)
                .catch { Log.w(TAG, "Reading session $serial failed", it) }
                .collect { (item, actions) -> show(view, item, actions) }
        }
    }

    /**
     * Each emission redraws the time, venue and actions in full, so the views never keep a value
     * from an earlier session state.
     */
    protected open fun show(view: View, item: ScheduleSessionItem?, actions: Map<ActionType, ActionModel>) {
        if (item == null) {
            view.gone()
            return
        }
        // A formatter is built on each call, in the config's default time zone.
        val formatter = ScheduleDateFormatter(context, appComponent.config.defaultTimeZone())
        // A session's own time text serves as both the visible text and the spoken description;
        // otherwise the formatter's pair supplies the text and its description.
        val (time, description) = item.timeDisplay?.let { it to it } ?: formatter.formatSessionTime(item.start, item.end)
        timeView.text = time
        timeView.contentDescription = description
        timeView.setTypeface(null, screenComponent.theme.sessionTitleTextStyle)
        if (item.venueName.isNullOrBlank()) {
            venueView.gone()
        } else {
            venueView.text = item.venueName
            venueView.setTypeface(null, screenComponent.theme.sessionSubtitleTextStyle)
            venueView.visible()
        }
        // An empty map is passed straight on; the container is not hidden for it here.
        actionsView.setActions(actions)
        view.visible()
    }

    /**
     * Cancelling stops the collection started in observe, so no later emission reaches views that
     * are gone.
     */
    override fun destroy() {
        scope.cancel()
    }

    private companion object {
        const val TAG = "ScheduleDetailSection"
    }
}
