/*
 * Builds a grouped check list from FilterTreeItem data and reports which item ids are checked.
 * Items are grouped by group name under header rows: leaf items become checkable text rows, and
 * items with children become expandable chip groups. Every checkable is registered in checkMap by
 * id, and any click, chip change or updateValue call makes sendUpdate emit the full list of
 * checked ids on selectionOutput. Expansion changes flow through stateSubject and are folded into
 * a map of id to expanded flag on stateOutput. initView must run first, since it sets the theme,
 * semantics and outputs that the rest relies on.
 */
package com.pritelor.library.feature.filters.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper

import com.pritelor.library.feature.filters.domain.FilterTreeItem
import com.pritelor.library.feature.filters.view.FilterView
import com.pritelor.library.feature.filters.view.semantics.FilterSemantics
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.util.setContentDescState
import com.google.android.material.R as MaterialR
import com.jakewharton.rxbinding4.view.clicks
import com.xomodigital.azimov.util.CustomFont

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

open class CheckListFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), FilterView {
    /**
     * Replays the latest checked-id list to each new subscriber.
     */
    protected open val selectionChangedSubject = BehaviorSubject.create<List<String>>()
    /**
     * Maps item id to its checkable; a repeated id replaces the earlier entry, so only the last
     * one is reported.
     */
    protected open val checkMap: MutableMap<String, Checkable> = mutableMapOf()
    override lateinit var selectionOutput: Observable<Any>
    protected open lateinit var filterLayout: LinearLayout
    protected open lateinit var theme: FilterTheme
    protected open lateinit var semantics: FilterSemantics
    protected open val disposables = CompositeDisposable()
    /**
     * Chips are built under this MaterialComponents theme wrapper rather than the host context
     * theme.
     */
    protected val materialContext: Context = ContextThemeWrapper(context, MaterialR.style.Theme_MaterialComponents_Light)
    /**
     * Carries (item id, expanded) pairs from the expandable chip groups.
     */
    protected open val stateSubject = BehaviorSubject.create<Pair<String, Boolean>>()
    override var stateOutput: Observable<Any>? = null

    override fun initView(
        title: String,
        semantics: FilterSemantics,
        theme: FilterTheme,
        sourceData: Any,
        state: Any?,
        config: ScheduleConfig
    ) {
        // Drops the chip-group subscriptions made by an earlier call.
        disposables.clear()
        // Any source that is not a list made only of FilterTreeItem is ignored.
        if (sourceData is List<*> && sourceData.all { it is FilterTreeItem }) {
            // State must be null or a map of String to Boolean; any other shape returns before
            // anything is inflated.
            if (state != null && (state !is Map<*, *> || !state.keys.all { it is String } || !state.values.all { it is Boolean })) return
            this.theme = theme
            this.semantics = semantics
            // An earlier call's list and checkables give way to the new data.
            removeAllViews()
            checkMap.clear()
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.filters_toggle_list, this, true)
            filterLayout = findViewById(R.id.ll_check_list)
            val dataList = sourceData.map { it as FilterTreeItem }
            // With no items the view hides itself and selectionOutput completes at once without
            // emitting.
            if (dataList.isEmpty()) {
                selectionOutput = Observable.empty()
                visibility = GONE
                return
            }
            selectionOutput = selectionChangedSubject.cast(Any::class.java)

            @Suppress("UNCHECKED_CAST") val initialState = state as? Map<String, Boolean> ?: emptyMap()
            // Accumulates each expansion change into the expansion state map
            stateOutput = stateSubject.scan(initialState) { acc, update -> acc + update }.cast(Any::class.java)

            createFilterTreeGroups(dataList, title).forEach { entry ->
                if (entry.value.isNotEmpty()) {
                    // Items with an empty group name are shown under the filter title.
                    val key = entry.key.ifEmpty { title }
                    filterLayout.addView(createGroupRow(key, inflater, entry.value, initialState, config))
                }
            }
        }
    }

    /**
     * mutableMapOf keeps insertion order, so groups appear in the order of first use: items in
     * groups A, B, A give A with the first and third items, then B with the second.
     */
    protected open fun createFilterTreeGroups(
        sourceDataList: List<FilterTreeItem>, defaultGroupName: String
    ): Map<String, List<FilterTreeItem>> {
        val groupMap = mutableMapOf<String, MutableList<FilterTreeItem>>()
        sourceDataList.forEach { treeItem ->
            val groupName = treeItem.groupName
            val list = groupMap.getOrPut(groupName) { mutableListOf() }
            list.add(treeItem)
        }
        return groupMap
    }

    /**
     * Builds one header with the group title, then adds one row per item, using the saved
     * expansion state for items that have children.
     */
    protected open fun createGroupRow(
        title: String, inflater: LayoutInflater, groupItems: List<FilterTreeItem>, startingState: Map<String, Boolean>,
        config: ScheduleConfig
    ): View? = inflater.inflate(R.layout.filters_toggle_list_group, null, false)?.let { viewGroup ->
        viewGroup.findViewById<TextView>(R.id.tv_title)?.apply {
            text = title
            contentDescription = text
            setTextColor(theme.sectionHeaderColor)
            setBackgroundColor(theme.filterHeaderBackgroundColor)
        }
        viewGroup.findViewById<LinearLayout>(R.id.ll_check_list).apply {
            groupItems.forEach { treeItem ->
                addView(
                    if (treeItem.children.isEmpty()) {
                        createToggleRow(treeItem, inflater, this)
                    } else {
                        // An id missing from the saved state starts collapsed.
                        createChipGroup(treeItem, startingState[treeItem.id] ?: false, config)
                    })
            }
        }
        viewGroup
    }

    /**
     * Inflates a leaf row whose checked text view is themed with the check list drawable, text
     * color and custom font.
     */
    protected open fun createToggleRow(treeItem: FilterTreeItem, inflater: LayoutInflater, layout: ViewGroup): View? =
        inflater.inflate(R.layout.filters_toggle_list_row, layout, false)?.let { itemRoot ->
            val checkedTextView: CheckedTextView = itemRoot.findViewById(R.id.tv_checked)
            checkedTextView.checkMarkDrawable =
                theme.getCheckListItemDrawable(checkedTextView.context)
            checkedTextView.apply {
                text = treeItem.name
                contentDescription = "$text"
                setTextColor(theme.filterListItemTextColor)
                CustomFont.getInstance(checkedTextView.context).applyFont(checkedTextView)

                checkedTextView.setContentDescState(this.isChecked, treeItem.name)
            }
            // A click anywhere on the row flips the check, refreshes the accessibility state and
            // emits the whole selection.
            itemRoot.clicks().subscribe {
                checkedTextView.toggle()
                checkedTextView.setContentDescState(checkedTextView.isChecked, treeItem.name)
                sendUpdate()
            }
            checkMap[treeItem.id] = checkedTextView
            itemRoot
        }

    /**
     * Wraps the children as chips inside an expandable section whose counter and select-all box
     * track the chips.
     */
    protected open fun createChipGroup(treeItem: FilterTreeItem, expanded: Boolean, config: ScheduleConfig): View {
        val chipGroup = FilterChipGroup(materialContext).apply {
            this.theme = this@CheckListFilterView.theme
            treeItem.children.forEach { child ->
                checkMap[child.id] = addItem(child.id, child.name)
            }
        }
        val expandableView = ExpandableView(context, semantics = semantics).apply {
            tag = treeItem.id
            addContent(chipGroup)
            // The select-all box appears only when the item has at least the configured minimum
            // number of children.
            if (treeItem.children.size >= config.minSubcategoryCount()) {
                setSelectAllColorStateList(theme.selectAllColor)
                setSelectAllCheckBoxTitleColor(theme.selectAllCheckBoxTitle)
                enableSelectButton { button ->
                    val checked = (button as CheckBox).isChecked
                    chipGroup.selectAllToggle(checked)
                }
            }
            setDeselectHelper { chipGroup.selectAllToggle(false) }
            setExpanderClosedColor(theme.expanderColorClosed)
            setExpanderOpenColor(theme.expanderColorOpen)
            setCountTextColor(theme.chipCounterTextColor)
            titleText.apply {
                text = treeItem.name
                contentDescription = text
            }
            isExpanded = expanded
            // Each expand or collapse is sent to stateSubject and appears on stateOutput.
            setOnExpansionListener { stateSubject.onNext(treeItem.id to it) }
        }
        // On any chip change, emits the whole selection, then refreshes the counter and the
        // select-all check.
        disposables.add(chipGroup.selectionOutput.subscribe {
            sendUpdate()
            expandableView.setCount(chipGroup.checkedCount)
            expandableView.setSelectAllCheckedState(chipGroup.isEverythingSelected)
        })
        return expandableView
    }

    /**
     * Only a list made entirely of strings is accepted. Each registered id is checked exactly when
     * it is in the list, and ids not in checkMap are ignored. For example, ids {a, b} and the
     * value [b, c] leave a off and b on, and [b] is emitted.
     */
    override fun updateValue(newValue: Any) {
        if (newValue is List<*> && newValue.all { it is String }) {
            @Suppress("UNCHECKED_CAST") newValue as List<String>
            checkMap.forEach { entry ->
                val checked = newValue.contains(entry.key)
                if (checked != entry.value.isChecked) {
                    entry.value.isChecked = checked
                }
            }
            sendUpdate()
        }
    }

    protected open fun sendUpdate() {
        // The result keeps checkMap insertion order, so ids are emitted in the order their rows
        // were built.
        val result = checkMap.filterValues { it.isChecked }
        selectionChangedSubject.onNext(result.keys.toList())
    }

    /**
     * The view itself is the content the filter host shows.
     */
    override fun getView(): View = this@CheckListFilterView
}
