/*
 * The filters screen ("/filters?filter_id=..."): the filter set registered under the Nav's
 * filter_id (or the first one registered), one widget per filter (chips for flat category lists and the easy filters, the nested
 * check list for category trees, the time slider), a reset button and an apply button that tells
 * how many items the chosen values leave. It runs on MviFilterViewModel: each change a user makes
 * goes to it as an Update (and is tracked as a FilterTrackEvent), each expansion as an
 * UpdateState; applying stores the values in the filter set, which the screens listing its items
 * follow, and closes the screen (with nothing behind it, the schedule takes its place).
 */
package com.pritelor.library.feature.filters.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.filters.domain.FilterTrackEvent
import com.pritelor.library.feature.filters.domain.FilterTreeItem
import com.pritelor.library.feature.filters.types.FilterType
import com.pritelor.library.feature.filters.view.intent.MviFilterIntent
import com.pritelor.library.feature.filters.view.model.FilterViewModel
import com.pritelor.library.feature.filters.view.semantics.FilterSemantics
import com.pritelor.library.feature.filters.view.state.FilterViewState
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.pritelor.library.feature.filters.view.widget.CheckListFilterView
import com.pritelor.library.feature.filters.view.widget.ChipFilterView
import com.pritelor.library.feature.filters.view.widget.TimeSliderFilterView
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.ScheduleScreenComponent
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.config.DefaultScheduleConfig
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.view.MviScheduleViewModel
import com.pritelor.library.feature.schedule.view.init.DefaultSessionsNavParser
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

open class FilterFragment : Fragment() {

    protected open val screenComponent: FiltersScreenComponent by lazy {
        Product.getInstance().getScreenComponent(FiltersScreenComponent::class.java)
    }

    /**
     * The filter set's id from the Nav's filter_id; when the link names none, the first set
     * registered (the schedule's sessions).
     */
    protected open val filterId: String? by lazy {
        Nav.fromBundle(arguments)?.getQueryString(FiltersScreenComponent.QUERY_IDENTIFIER)?.takeIf { it.isNotEmpty() }
            ?: screenComponent.appComponent.registry.filterIds.firstOrNull()
    }

    protected open val config: ScheduleConfig by lazy { DefaultScheduleConfig() }

    protected lateinit var viewModel: MviFilterViewModel
    protected lateinit var theme: FilterTheme
    protected var semantics: FilterSemantics? = null
    protected val disposables = CompositeDisposable()
    /** Disposed whenever the widgets are built again. */
    protected val widgetDisposables = CompositeDisposable()

    protected lateinit var container: LinearLayout
    protected lateinit var applyButton: Button
    protected lateinit var resetButton: TextView
    protected lateinit var loading: ProgressBar
    protected lateinit var message: TextView

    /** The widgets shown, by filter index, with the names of the filters they were built for. */
    protected var filterViews: List<FilterView?> = emptyList()
    private var shownFilters: List<String> = emptyList()
    /** The last value each filter has in the state (or was sent with an Update). */
    private val values = mutableMapOf<Int, Any?>()
    private val states = mutableMapOf<Int, Any?>()
    private var lastState: FilterViewState? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_filters, container, false)
        theme = screenComponent.getTheme(requireContext())
        this.container = view.findViewById(R.id.ll_filters_container)
        applyButton = view.findViewById(R.id.btn_filters_apply)
        resetButton = view.findViewById(R.id.tv_filters_reset)
        loading = view.findViewById(R.id.pb_filters_loading)
        message = view.findViewById(R.id.tv_filters_message)
        view.setBackgroundColor(theme.backgroundColor)
        this.container.setBackgroundColor(theme.filterContainerBackgroundColor)
        view.findViewById<TextView>(R.id.tv_filters_title).setTextColor(theme.navbarTitleColor)
        resetButton.setTextColor(theme.navbarResetColor)
        applyButton.setBackgroundColor(theme.applyButtonBackgroundColor)
        applyButton.setTextColor(theme.applyButtonTextColor)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = filterId
        semantics = id?.let { runCatching { screenComponent.appComponent.registry.getSemantics(it) }.getOrNull() }
        if (id == null || semantics == null) {
            showMessage(getString(R.string.filters_no_filter_set))
            return
        }
        resetButton.text = semantics?.resetButton
        resetButton.setOnClickListener { viewModel.onIntent(MviFilterIntent.Reset) }
        applyButton.setOnClickListener { viewModel.onIntent(MviFilterIntent.Apply) }

        viewModel = ViewModelProvider(this, screenComponent.filterViewModelFactory)[MviFilterViewModel::class.java]
        val viewStates = viewModel.filterViewState.observeOn(AndroidSchedulers.mainThread()).share()
        disposables.add(viewStates.subscribe({ render(it) }, { Log.e(TAG, "Filter states failed", it) }))
        // The view model takes intents only once its states are subscribed (on an IO thread), so
        // the filter set is asked for until it (or an error) arrives; asking again for the set it
        // has does nothing.
        disposables.add(
            Observable.interval(0, INITIALIZE_RETRY_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .takeUntil(viewStates.filter { it.data != null || it.error != null })
                .subscribe { viewModel.onIntent(MviFilterIntent.Initialize(id)) }
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        widgetDisposables.clear()
        filterViews = emptyList()
        shownFilters = emptyList()
        values.clear()
        states.clear()
        lastState = null
        super.onDestroyView()
    }

    protected open fun render(state: FilterViewState) {
        val previous = lastState
        lastState = state
        val data = state.data
        val error = state.error
        when {
            error != null && data == null -> {
                showMessage(error.message.orEmpty())
                return
            }
            data == null -> {
                loading.visibility = View.VISIBLE
                return
            }
        }
        loading.visibility = View.GONE
        message.visibility = View.GONE
        val filters = data!!.getFilters()
        if (filters.map { it.name } != shownFilters) buildFilters(filters)
        filters.forEachIndexed { index, filter ->
            val current = filter.currentValue
            if (values[index] != current) {
                values[index] = current
                if (current != null) filterViews.getOrNull(index)?.updateValue(current)
            }
            states[index] = filter.state
        }
        applyButton.isEnabled = true
        applyButton.text = semantics?.let {
            when (data.currentCount) {
                data.maxCount -> it.applyButtonAllText
                0 -> it.applyButtonNoneText
                else -> it.applyButtonText(data.currentCount)
            }
        }
        // Applied just now: the values are stored, the screen has done its job.
        if (state.applied && previous?.applied != true) close()
    }

    /** Builds one widget per filter, in the filter set's order. */
    protected open fun buildFilters(filters: List<FilterViewModel>) {
        widgetDisposables.clear()
        container.removeAllViews()
        values.clear()
        val semantics = semantics ?: return
        filterViews = filters.mapIndexed { index, filter ->
            val filterView = createFilterView(filter.filterType) ?: return@mapIndexed null
            filterView.initView(filter.title, semantics, theme, filter.sourceData, filter.state, config)
            filter.currentValue?.let { filterView.updateValue(it) }
            values[index] = filter.currentValue
            states[index] = filter.state
            container.addView(filterView.getView())
            bind(index, filter, filterView)
            filterView
        }
        shownFilters = filters.map { it.name }
    }

    /** The widget for a kind of filter; null for a kind this screen doesn't show. */
    protected open fun createFilterView(filterType: FilterType): FilterView? = when (filterType) {
        FilterType.FlatCategoryFilterType -> ChipFilterView(requireContext())
        FilterType.NestedCategoryFilterType -> CheckListFilterView(requireContext())
        FilterType.TemporalFilterType -> TimeSliderFilterView(requireContext())
        FilterType.ScheduleEasyFilterType -> ChipFilterView(requireContext(), forceShowSelectAll = true)
    }

    /** Sends the user's changes of the widget at [index] to the view model. */
    private fun bind(index: Int, filter: FilterViewModel, filterView: FilterView) {
        // Widgets publish what they show after values set from the state too: only a value the
        // state doesn't have yet is the user's change.
        widgetDisposables.add(filterView.selectionOutput.filter { it != values[index] }.subscribe { value ->
            val before = values[index]
            values[index] = value
            track(filter, before, value)
            viewModel.onIntent(MviFilterIntent.Update(index, value))
        })
        filterView.stateOutput?.let { output ->
            widgetDisposables.add(output.filter { it != states[index] }.subscribe { widgetState ->
                states[index] = widgetState
                viewModel.onIntent(MviFilterIntent.UpdateState(index, widgetState))
            })
        }
    }

    /**
     * One FilterTrackEvent per option turned on ("on") or off ("off"), or for the time range
     * chosen (its first and last minute of the day).
     */
    protected open fun track(filter: FilterViewModel, before: Any?, after: Any) {
        val type = if (filter.filterType == FilterType.ScheduleEasyFilterType) TYPE_EASY else TYPE_ADVANCED
        val events = if (after is IntRange) {
            listOf(FilterTrackEvent(type, filter.title, LOCATION, "${after.first}-${after.last}", filter.name))
        } else {
            val old = (before as? List<*>).orEmpty().toSet()
            val new = (after as? List<*>).orEmpty().toSet()
            val names = optionNames(filter.sourceData)
            (new - old).map { FilterTrackEvent(type, names[it] ?: it.toString(), LOCATION, STATE_ON, it.toString()) } +
                (old - new).map { FilterTrackEvent(type, names[it] ?: it.toString(), LOCATION, STATE_OFF, it.toString()) }
        }
        val tracker = Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsTrackUseCase
        events.forEach { tracker.track(it) }
    }

    private fun optionNames(sourceData: Any): Map<Any, String> {
        fun walk(items: List<FilterTreeItem>): List<Pair<Any, String>> =
            items.flatMap { listOf(it.id to it.name) + walk(it.children) }
        return walk((sourceData as? List<*>).orEmpty().filterIsInstance<FilterTreeItem>()).toMap()
    }

    protected open fun showMessage(text: String) {
        loading.visibility = View.GONE
        message.visibility = View.VISIBLE
        message.text = text
        applyButton.isEnabled = false
    }

    /**
     * Goes back to the screen the filters were opened from; opened with nothing behind it (a deep
     * link), it shows the schedule's page of its filter set in its place.
     */
    protected open fun close() {
        val activity = activity ?: return
        if (!activity.isTaskRoot) return activity.onBackPressedDispatcher.onBackPressed()
        val page = PageType.Defaults.MY_AGENDA.takeIf { filterId == MviScheduleViewModel.filterId(it) } ?: PageType.Defaults.SCHEDULE
        val schedulePath = Product.getInstance().get(ScheduleScreenComponent::class).path
        val schedule = Nav("$schedulePath?${DefaultSessionsNavParser.PAGE}=${page.id}").fragment() ?: return
        parentFragmentManager.beginTransaction().replace(id, schedule).commit()
    }

    companion object {
        private const val TAG = "FilterFragment"
        private const val INITIALIZE_RETRY_MS = 200L
        const val LOCATION = "Filters"
        const val TYPE_ADVANCED = "Advanced"
        const val TYPE_EASY = "Easy"
        const val STATE_ON = "on"
        const val STATE_OFF = "off"
    }
}
