/*
 * The schedule screen: its pages (Schedule, My Agenda) as tabs, the day selector (today marked),
 * the filter button (the filters screen for the page's filter set), the easy filters (a toggle chip
 * per quick filter, run by its ScheduleEasyFilterHelper, and a chip per filter group: each session
 * category group and the venue categories) with the public/private selector, and the list of the
 * page's rows by day,
 * opened at the day the Nav asks for or at the next item due. The XML layout sits in a Compose
 * Scaffold (ScheduleFragmentOnCreateViewContent), which adds the easy-filter bottom sheet: a
 * chip's options to tick, with the count of sessions they leave on the apply button, or the
 * public/private options. The list's set-up waits for the layout to be made (initViews).
 */
package com.pritelor.library.feature.schedule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.filters.FiltersAppComponent
import com.pritelor.library.feature.filters.FiltersRegistry
import com.pritelor.library.feature.filters.domain.FilterNameAndId
import com.pritelor.library.feature.filters.domain.FilterTreeItem
import com.pritelor.library.feature.filters.domain.PublicPrivateTrackEvent
import com.pritelor.library.feature.filters.domain.ScheduleEasyFiltersUseCase
import com.pritelor.library.feature.filters.types.FilterType
import com.pritelor.library.feature.filters.view.FilterButtonHelper
import com.pritelor.library.feature.filters.view.FilterViewModelTransformer
import com.pritelor.library.feature.filters.view.FiltersScreenComponent
import com.pritelor.library.feature.filters.view.MviFilterViewModel
import com.pritelor.library.feature.filters.view.ScheduleEasyFilterHelper
import com.pritelor.library.feature.filters.view.intent.MviFilterIntent
import com.pritelor.library.feature.filters.view.model.FilterDataViewModel
import com.pritelor.library.feature.filters.view.model.FilterViewModel
import com.pritelor.library.feature.filters.view.theme.DefaultFilterTheme
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleScreenComponent
import com.pritelor.library.feature.schedule.SessionsScreenComponent
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.view.intent.MviScheduleListIntent
import com.pritelor.library.feature.schedule.view.model.TemporalItemViewModel
import com.pritelor.library.feature.schedule.view.model.indexFromDay
import com.pritelor.library.feature.schedule.view.model.position.PositionUpdate
import com.pritelor.library.feature.schedule.view.model.position.PositionViewModel
import com.pritelor.library.feature.schedule.view.state.ScheduleListViewState
import com.pritelor.library.feature.schedule.view.widget.day.DaySelector
import com.pritelor.library.feature.schedule.view.widget.day.DaySelectorAdapter
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.services.AttendeeApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.ZonedDateTime

@OptIn(ExperimentalMaterial3Api::class)
open class ScheduleFragment : ScheduleListFragment() {

    public override val appComponent: ScheduleAppComponent
        get() = super.appComponent

    protected open val screenComponent: ScheduleScreenComponent by lazy {
        Product.getInstance().get(ScheduleScreenComponent::class)
    }

    override val viewModel: MviScheduleViewModel by lazy {
        ViewModelProvider(this, screenComponent.viewModelFactory)[MviScheduleViewModel::class.java]
    }

    val filterRegistry: FiltersRegistry
        get() = Product.getInstance().get(FiltersAppComponent::class).registry

    /** Builds the filter button's and the quick filters' helpers. */
    protected open val filtersScreenComponent: FiltersScreenComponent
        get() = Product.getInstance().getScreenComponent(FiltersScreenComponent::class.java)

    /** The filter set the easy filters change: the shown page's. */
    var filterId: String = MviScheduleViewModel.filterId(PageType.Defaults.SCHEDULE)
        protected set

    /** The easy filters' view model, over the shown page's filter set. */
    val filterViewModelSchedule: MviFilterViewModel by lazy {
        val factory = viewModelFactory {
            initializer { MviFilterViewModel(Product.getInstance().get(FiltersAppComponent::class), FilterViewModelTransformer()) }
        }
        ViewModelProvider(this, factory)[MviFilterViewModel::class.java]
    }

    private var filterData by mutableStateOf<FilterDataViewModel?>(null)

    /** The filter set's filters, their values and counts, once loaded (read by the bottom sheet). */
    val filterDataViewModelSchedule: FilterDataViewModel? get() = filterData

    private var resultsCount by mutableIntStateOf(0)

    /** The schedule layout, once the Compose content has made it. */
    var fragmentView: View? = null

    lateinit var publicPrivateSelector: PublicPrivateSelectorView

    /** Subscriptions that live while the bottom sheet shows; cleared when it hides. */
    val bottomSheetDisposables = CompositeDisposable()

    protected lateinit var tabs: TabLayout
    protected lateinit var daySelector: DaySelector
    protected lateinit var easyFilters: ChipGroup
    protected lateinit var filterButton: MaterialButton
    protected lateinit var filterTheme: FilterTheme

    private var filterButtonHelper: FilterButtonHelper? = null

    /** The quick filters' toggles by easy-filter type, and their taps' subscriptions. */
    private var easyFilterHelpers: Map<String, ScheduleEasyFilterHelper> = emptyMap()
    private val easyFilterTaps = CompositeDisposable()

    private var composeOnOptionSelected: ((String) -> Unit)? = null
    private var showBottomSheetCall: ((FilterTreeItem, Int) -> Unit)? = null
    private var originalValues: List<FilterViewModel>? = null
    private var originalCount: Int = 0
    private var savedState: Bundle? = null
    private var lastState: ScheduleListViewState? = null
    private var selectingTab = false

    /** The chips' filter groups with the index of the filter they set, by the group's id. */
    private var easyFilterGroups: Map<String, Pair<FilterTreeItem, Int>> = emptyMap()

    override fun getLayoutResId(): Int = R.layout.fragment_schedule

    override fun getRecyclerViewId(): Int = R.id.schedule_list

    override fun getEmptyViewId(): Int = R.id.schedule_empty_view

    override fun getScreenComponent(): SessionsScreenComponent = screenComponent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        screenComponent.theme.loadResources(requireContext())
        filterTheme = DefaultFilterTheme(requireContext())
        return ComposeView(requireContext()).also { composeView ->
            composeView.setContent {
                var showBottomSheet by remember { mutableStateOf(false) }
                var selectedId by remember { mutableStateOf("") }
                var childrenIds by remember { mutableStateOf(emptyList<String>()) }
                var selectedName by remember { mutableStateOf("") }
                var selectedIndex by remember { mutableIntStateOf(-1) }
                val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                val scope = rememberCoroutineScope()
                ScheduleFragmentOnCreateViewContent(
                    inflater, container, composeView, this, filterTheme, resultsCount, showBottomSheet,
                    selectedId, { selectedId = it },
                    { show ->
                        showBottomSheet = show
                        // A closed sheet forgets its chip, so the public/private button opens its own.
                        if (!show) selectedId = ""
                    },
                    sheetState, childrenIds, scope, selectedName, selectedIndex,
                    { childrenIds = it }, { selectedName = it }, { selectedIndex = it }
                )()
            }
        }
    }

    /** The list is set up in [initViews], once the Compose content has made the layout. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        savedState = savedInstanceState
    }

    /** Sets up the schedule layout [rootView] made by the Compose content, then opens the Nav's page. */
    fun initViews(rootView: View) {
        tabs = rootView.findViewById(R.id.schedule_tabs)
        daySelector = rootView.findViewById(R.id.schedule_day_selector)
        easyFilters = rootView.findViewById(R.id.schedule_easy_filters)
        filterButton = rootView.findViewById(R.id.schedule_filter_button)
        publicPrivateSelector = rootView.findViewById(R.id.schedule_public_private)
        publicPrivateSelector.visibility = View.GONE

        super.onViewCreated(rootView, savedState)

        daySelector.initView(DaySelectorAdapter()) { day -> day.index?.let { onIntent(MviScheduleListIntent.SelectDay(it)) } }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (!selectingTab) onIntent(MviScheduleListIntent.SelectPage(tab.position))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) followListWithDaySelector()
            }
        })
        disposables.add(
            filterViewModelSchedule.filterViewState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> state.data?.let(::renderFilters) }
        )
        if (savedState == null) {
            val nav = Nav.fromBundle(arguments)
            val parser = screenComponent.navParser
            onIntent(
                MviScheduleListIntent.Initialize(
                    parser.parsePageType(nav, PageType.Defaults.SCHEDULE),
                    parser.parseDay(nav, appComponent.config.zoneId())
                )
            )
        }
    }

    /** Leaves out the list's set-up until [initViews] has the layout. */
    override fun setupRecyclerView(view: View) {
        if (view.findViewById<View>(getRecyclerViewId()) != null) super.setupRecyclerView(view)
    }

    override fun render(viewState: ScheduleListViewState) {
        val previous = lastState
        lastState = viewState
        if (previous?.pageTitles != viewState.pageTitles || previous.pageIndex != viewState.pageIndex) renderTabs(viewState)
        val page = viewState.page
        if (page != null && previous?.page?.pageType != page.pageType) onPageShown(page.pageType)
        daySelector.visibility = if (page?.days.isNullOrEmpty()) View.GONE else View.VISIBLE
        page?.let { daySelector.setDays(it.days) }
        val dayIndex = viewState.dayIndex
        val day = dayIndex?.let { page?.days?.getOrNull(it) }
        if (day != null) daySelector.updatePosition(PositionUpdate(PositionViewModel.Day(dayIndex, day.day)))
        super.render(viewState)
    }

    protected open fun renderTabs(viewState: ScheduleListViewState) {
        selectingTab = true
        if (tabs.tabCount != viewState.pageTitles.size ||
            viewState.pageTitles.withIndex().any { (i, title) -> tabs.getTabAt(i)?.text != title }
        ) {
            tabs.removeAllTabs()
            viewState.pageTitles.forEach { tabs.addTab(tabs.newTab().setText(it), false) }
        }
        tabs.getTabAt(viewState.pageIndex)?.select()
        tabs.visibility = if (viewState.pageTitles.size > 1) View.VISIBLE else View.GONE
        selectingTab = false
    }

    /**
     * A page of [pageType] shows: the filter button and the easy filters follow its filter set, the
     * empty view gets its pages (My Agenda's log-in button) and My Agenda offers the public/private
     * selector.
     */
    protected open fun onPageShown(pageType: PageType) {
        filterId = MviScheduleViewModel.filterId(pageType)
        filterViewModelSchedule.onIntent(MviFilterIntent.Initialize(filterId))
        filterButtonHelper?.release()
        filterButtonHelper = filtersScreenComponent.getFilterButtonHelper(
            filterButton, filterTheme, "${filtersScreenComponent.path}?${FiltersScreenComponent.QUERY_IDENTIFIER}=$filterId", requireActivity()
        )
        screenComponent.emptyViewBuilder.buildEmptyView(pageType, getEmptyView()) {
            AttendeeApi.getInstance().authenticate(activity) { loggedIn ->
                if (loggedIn == true) onIntent(MviScheduleListIntent.Initialize(pageType))
            }
        }
        val useCase = appComponent.scheduleEasyFiltersUseCase
        val options = if (pageType == PageType.Defaults.MY_AGENDA) {
            useCase.jsonToFilterNameAndIds(appComponent.config.scheduleMyAgendaShowAllOrder())
        } else emptyList()
        publicPrivateSelector.setOptions(options, useCase.semantics.easyFiltersShowText, filterTheme)
        publicPrivateSelector.themePublicPrivateSelector(false)
        // The sheet's selector starts at the option shown.
        publicPrivateSelector.appliedOption?.let { composeOnOptionSelected?.invoke(it) }
    }

    /** Keeps the day selector on the day of the first row shown while the user scrolls. */
    protected open fun followListWithDaySelector() {
        val page = lastState?.page ?: return
        val row = page.items.getOrNull(layoutManager.findFirstVisibleItemPosition()) ?: return
        val rowDay = (row.id as? ZonedDateTime)
            ?: (row as? TemporalItemViewModel)?.timeStart?.let { start -> page.days.lastOrNull { !it.day.isAfter(start) }?.day }
        val index = page.days.indexFromDay(rowDay) ?: return
        daySelector.updatePosition(PositionUpdate(PositionViewModel.Day(index, page.days[index].day), smoothScroll = true))
    }

    /**
     * The filter set loaded or changed: the chips and the sheet's count follow it. A quick filter's
     * tap applies at once.
     */
    protected open fun renderFilters(data: FilterDataViewModel) {
        filterData = data
        resultsCount = data.currentCount
        val easyIndex = data.getFilters().indexOfFirst { it.filterType == FilterType.ScheduleEasyFilterType }
        val quickFilters = (data.getFilters().getOrNull(easyIndex)?.sourceData as? List<*>)?.filterIsInstance<FilterTreeItem>().orEmpty()
        val groups = easyFilterGroups(data.getFilters())
        val ids = groups.map { it.first.id }
        if (ids != easyFilterGroups.keys.toList() || quickFilters.map { it.id } != easyFilterHelpers.keys.toList()) {
            easyFilters.removeAllViews()
            easyFilterTaps.clear()
            easyFilterHelpers = quickFilters.associate { option ->
                val chip = Chip(requireContext()).apply { tag = option.id }
                easyFilters.addView(chip)
                val helper = filtersScreenComponent.getScheduleEasyFilterHelper(
                    chip, chip, filterTheme, option.id, option.name, requireActivity(), easyIndex
                )
                easyFilterTaps.add(helper.intents.subscribe { update ->
                    filterViewModelSchedule.onIntent(update)
                    filterViewModelSchedule.onIntent(MviFilterIntent.Apply)
                })
                option.id to helper
            }
            groups.forEach { (item, index) ->
                easyFilters.addView(Chip(requireContext()).apply {
                    text = item.name
                    tag = item.id
                    setOnClickListener { showBottomSheetCall?.invoke(item, index) }
                })
            }
        }
        easyFilterGroups = groups.associateBy { it.first.id }
        easyFilterHelpers.values.forEach { it.updateValue(data.getFilters()[easyIndex].currentValue) }
        groups.forEach { (item, index) ->
            val chip = easyFilters.findViewWithTag<Chip>(item.id) ?: return@forEach
            val on = selectedIds(data, index).any { id -> item.children.any { it.id == id } }
            requireActivity().let { if (on) filterTheme.setEasyFilterOnTheme(chip, it) else filterTheme.setEasyFilterOffTheme(chip, it) }
        }
        easyFilters.visibility = if (groups.isEmpty() && quickFilters.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The easy filters' groups, each with the index of its filter: each nested session category
     * with its sub-categories, and the flat categories (venue categories) of a filter as one group;
     * the time filter and the quick filters (toggles of their own) have none.
     */
    protected open fun easyFilterGroups(filters: List<FilterViewModel>): List<Pair<FilterTreeItem, Int>> =
        filters.withIndex().flatMap { (index, filter) ->
            val options = (filter.sourceData as? List<*>)?.filterIsInstance<FilterTreeItem>().orEmpty()
            when {
                filter.filterType == FilterType.TemporalFilterType || filter.filterType == FilterType.ScheduleEasyFilterType ||
                    options.isEmpty() -> emptyList()
                filter.filterType == FilterType.NestedCategoryFilterType && options.any { it.children.isNotEmpty() } ->
                    options.filter { it.children.isNotEmpty() }.map { it to index }
                else -> listOf(FilterTreeItem(filter.name, filter.title, children = options) to index)
            }
        }

    private fun selectedIds(data: FilterDataViewModel?, index: Int): List<String> =
        (data?.getFilters()?.getOrNull(index)?.currentValue as? List<*>)?.filterIsInstance<String>().orEmpty()

    fun setComposeOnOptionSelected(onOptionSelected: (String) -> Unit) {
        composeOnOptionSelected = onOptionSelected
    }

    fun setShowBottomSheetCall(call: (FilterTreeItem, Int) -> Unit) {
        showBottomSheetCall = call
    }

    /** The filters as they were when the sheet opened, restored when it closes unapplied. */
    fun setOriginalValues(values: List<FilterViewModel>) {
        originalValues = values
    }

    fun setOriginalCount(count: Int) {
        originalCount = count
    }

    /** Records that the public/private option [filterIdAndName] (null: none configured) was applied. */
    fun trackPublicPrivateApply(filterIdAndName: FilterNameAndId?) {
        Product.getInstance().get(AnalyticsComponent::class).analyticsTrackUseCase
            .track(PublicPrivateTrackEvent(filterIdAndName?.name.orEmpty()))
    }

    /**
     * The easy-filter bottom sheet: a chip's options, or the public/private options when no chip
     * is selected. Closing it without applying puts the filters back as they were.
     */
    @Composable
    fun EasyFilterBottomSheet(
        selectedFilterTreeItemId: String,
        onFilterTreeItemSelectedId: (String) -> Unit,
        setShowBottomSheet: (Boolean) -> Unit,
        sheetState: SheetState,
        filterTheme: FilterTheme,
        selectedFilterTreeItemChildrenIds: List<String>,
        scope: CoroutineScope,
        resultsCount: Int,
        applyLabel: String,
        scheduleFilterModel: ScheduleEasyFiltersUseCase,
        displayList: List<String>,
        selectedOption: String,
        onOptionSelected: (String) -> Unit,
        selectedFilterTreeItemName: String,
        filterTreeItemIndex: Int,
        resetText: String,
    ) {
        ModalBottomSheet(
            onDismissRequest = {
                if (selectedFilterTreeItemId.isNotEmpty()) undoCategoryChanges()
                onFilterTreeItemSelectedId("")
                setShowBottomSheet(false)
            },
            sheetState = sheetState
        ) {
            EasyFilterBottomSheetTheme(theme = filterTheme, darkTheme = false) {
                val content = ScheduleFragmentEasyFilterBottomSheetContent(
                    selectedFilterTreeItemId, this@ScheduleFragment, filterTheme, selectedFilterTreeItemChildrenIds,
                    scope, sheetState, setShowBottomSheet, resultsCount, applyLabel, selectedFilterTreeItemName,
                    filterTreeItemIndex, resetText, scheduleFilterModel, displayList, selectedOption, onOptionSelected
                )
                with(content) { Content() }
            }
        }
    }

    private fun undoCategoryChanges() {
        originalValues?.let { filterViewModelSchedule.onIntent(MviFilterIntent.UndoCategoryChanges(it, originalCount)) }
        originalValues = null
    }

    /**
     * A chip's options to tick, its reset button (clears the chip's options) and the apply button
     * (labelled [text], e.g. with the count of sessions left), which stores the filters and hides
     * the sheet.
     */
    @Composable
    fun MultiCategoryFilterSelector(
        filterTheme: FilterTheme,
        selectedFilterTreeItemId: String,
        selectedFilterTreeItemChildrenIds: List<String>,
        scope: CoroutineScope,
        sheetState: SheetState,
        setShowBottomSheet: (Boolean) -> Unit,
        resultsCount: Int,
        text: String,
        selectedFilterTreeItemName: String,
        filterTreeItemIndex: Int,
        resetText: String,
    ) {
        val group = easyFilterGroups[selectedFilterTreeItemId]?.first
        val options = group?.children.orEmpty().filter { it.id in selectedFilterTreeItemChildrenIds }
        val selected = selectedIds(filterData, filterTreeItemIndex)
        val update = ScheduleFragmentAndroidViewMultiCategoryConsumer<List<String>>(this, filterTreeItemIndex)
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    selectedFilterTreeItemName,
                    color = Color(filterTheme.filterListItemTextColor),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                TextButton(onClick = { update.accept(selected - selectedFilterTreeItemChildrenIds.toSet()) }) {
                    with(ScheduleFragmentMultiCategoryFilterSelectorResetButtonContent(resetText, filterTheme)) { Content() }
                }
            }
            options.forEach { option ->
                val checked = option.id in selected
                Row(
                    Modifier
                        .fillMaxWidth()
                        .toggleable(value = checked, role = Role.Checkbox) { on ->
                            update.accept(if (on) selected + option.id else selected - option.id)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(checked = checked, onCheckedChange = null)
                    Text(option.name, color = Color(filterTheme.filterListItemTextColor))
                }
            }
            Spacer(Modifier.padding(4.dp))
            Button(
                onClick = {
                    originalValues = null
                    filterViewModelSchedule.onIntent(MviFilterIntent.Apply)
                    scope.launch(block = ScheduleFragmentMultiCategoryFilterSelectorHideSheet(sheetState, this@ScheduleFragment))
                        .invokeOnCompletion { if (!sheetState.isVisible) setShowBottomSheet(false) }
                },
                enabled = resultsCount >= 0,
                modifier = Modifier.fillMaxWidth()
            ) {
                with(ScheduleFragmentMultiCategoryFilterSelectorTextContent(text)) { Content() }
            }
        }
    }

    override fun onDestroyView() {
        bottomSheetDisposables.clear()
        easyFilterTaps.clear()
        easyFilterHelpers = emptyMap()
        filterButtonHelper?.release()
        filterButtonHelper = null
        fragmentView = null
        lastState = null
        easyFilterGroups = emptyMap()
        super.onDestroyView()
    }

    companion object {
        /**
         * Runs [MultiCategoryFilterSelector] again with the arguments of an earlier call, in
         * [composer] (the restart of MultiCategoryFilterSelectorRestart).
         */
        @JvmStatic
        @Suppress("LongParameterList", "UNUSED_PARAMETER")
        fun restartMultiCategoryFilterSelector(
            fragment: ScheduleFragment,
            filterTheme: FilterTheme,
            selectedFilterTreeItemId: String,
            selectedFilterTreeItemChildrenIds: List<String>,
            scope: CoroutineScope,
            sheetState: SheetState,
            setShowBottomSheet: (Boolean) -> Unit,
            resultsCount: Int,
            text: String,
            selectedFilterTreeItemName: String,
            filterTreeItemIndex: Int,
            resetText: String,
            changedFlags: Int,
            defaultFlags: Int,
            composer: Composer,
            changed: Int
        ) {
            val content: @Composable () -> Unit = {
                fragment.MultiCategoryFilterSelector(
                    filterTheme, selectedFilterTreeItemId, selectedFilterTreeItemChildrenIds, scope, sheetState,
                    setShowBottomSheet, resultsCount, text, selectedFilterTreeItemName, filterTreeItemIndex, resetText
                )
            }
            // A composable lambda is a function of the composer and its change flags.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(composer, changedFlags or 1)
        }
    }
}
