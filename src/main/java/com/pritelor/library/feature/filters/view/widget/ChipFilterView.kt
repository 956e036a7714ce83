/*
 * Shows a titled, expandable group of filter chips and reports which chip ids are checked.
 * initView checks the source items, builds a FilterChipGroup inside an ExpandableView and stores
 * each chip's Checkable in checkMap under its item id. Chip taps and values passed to updateValue
 * both end in sendUpdate, which pushes the checked ids to selectionChangedSubject. Expand and
 * collapse events go to stateSubject. selectionOutput and stateOutput expose these subjects, so
 * initView must run before they are read.
 */
package com.pritelor.library.feature.filters.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.FrameLayout

import androidx.appcompat.view.ContextThemeWrapper

import com.pritelor.library.feature.filters.domain.FilterTreeItem
import com.pritelor.library.feature.filters.view.FilterView
import com.pritelor.library.feature.filters.view.semantics.FilterSemantics
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.google.android.material.R

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Filter View holding a list of chips.
 */
open class ChipFilterView @JvmOverloads constructor(
    context: Context,
    val forceShowSelectAll: Boolean = false,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FilterView {

    override lateinit var selectionOutput: Observable<Any>
    protected open lateinit var semantics: FilterSemantics
    override var stateOutput: Observable<Any>? = null
    protected open lateinit var theme: FilterTheme
    /**
     * A BehaviorSubject, so a subscriber that arrives later still receives the latest list of
     * checked ids.
     */
    protected open val selectionChangedSubject: BehaviorSubject<List<String>> = BehaviorSubject.create()
    protected open val disposables = CompositeDisposable()
    /**
     * Maps each item id to its chip; mutableMapOf keeps insertion order, so emitted id lists
     * follow the order in which items were added.
     */
    protected open val checkMap = mutableMapOf<String, Checkable>()
    protected val materialContext: Context = ContextThemeWrapper(
        context,
        R.style.Theme_MaterialComponents_Light
    )
    protected open val stateSubject = BehaviorSubject.create<Boolean>()

    override fun initView(
        title: String,
        semantics: FilterSemantics,
        theme: FilterTheme,
        sourceData: Any,
        state: Any?,
        config: ScheduleConfig
    ) {
        disposables.clear()
        // Input of the wrong shape is ignored and nothing is built: sourceData must be a list
        // whose every element is a FilterTreeItem, and state must be null or a Boolean.
        if (sourceData !is List<*> || sourceData.any { it !is FilterTreeItem }) {
            return
        }
        if (state != null && state !is Boolean) {
            return
        }
        this.theme = theme
        this.semantics = semantics
        // An earlier call's section and chips give way to the new data.
        removeAllViews()
        checkMap.clear()
        val view = LayoutInflater.from(context)
            .inflate(com.pritelor.library.feature.schedule.R.layout.filters_flat_category_list, this, false)
        @Suppress("UNCHECKED_CAST")
        val items = (sourceData as List<FilterTreeItem>).filter { item -> item.groupName != "HideGroup" }
        // If no items are left, the view hides itself and exposes an empty selection stream
        // instead of the subject.
        if (items.isEmpty()) {
            selectionOutput = Observable.empty()
            visibility = View.GONE
            return
        }
        selectionOutput = selectionChangedSubject.cast(Any::class.java)
        stateOutput = stateSubject.cast(Any::class.java)
        val chipGroup = FilterChipGroup(materialContext)
        chipGroup.theme = this.theme
        for (item in items) {
            checkMap[item.id] = chipGroup.addItem(item.id, item.name)
        }
        val expandableView = view.findViewById<ExpandableView>(com.pritelor.library.feature.schedule.R.id.expandable_view)
        expandableView.setSemantics(semantics)
        expandableView.addContent(chipGroup)
        // && binds tighter than ||, so the select-all control appears when it is forced and there
        // are at least two items, or when the item count reaches the config minimum. For example,
        // one forced item with a minimum of 3 leaves it off, while three unforced items with a
        // minimum of 3 turn it on.
        if (forceShowSelectAll && items.size > 1 || items.size >= config.minSubcategoryCount()) {
            expandableView.setSelectAllColorStateList(theme.selectAllColor)
            expandableView.setSelectAllCheckBoxTitleColor(theme.selectAllCheckBoxTitle)
            expandableView.enableSelectButton { cb ->
                chipGroup.selectAllToggle((cb as CheckBox).isChecked)
            }
        }
        expandableView.setDeselectHelper {
            chipGroup.selectAllToggle(false)
        }
        expandableView.setExpanderClosedColor(theme.expanderColorClosed)
        expandableView.setExpanderOpenColor(theme.expanderColorOpen)
        expandableView.setCountTextColor(theme.chipCounterTextColor)
        expandableView.titleText.text = title
        expandableView.titleText.contentDescription = title
        // A null state starts the section collapsed.
        expandableView.isExpanded = (state as? Boolean) ?: false
        expandableView.setOnExpansionListener { stateSubject.onNext(it) }
        // Every chip change re-emits the checked ids, then refreshes the count badge and the
        // select-all box, which reads checked only when every chip is checked.
        disposables.add(chipGroup.selectionOutput.subscribe {
            sendUpdate()
            expandableView.setCount(chipGroup.checkedCount)
            expandableView.setSelectAllCheckedState(chipGroup.isEverythingSelected)
        })
        addView(view)
    }

    override fun getView(): View = this

    override fun updateValue(newValue: Any) {
        if (newValue !is List<*> || newValue.any { item -> item !is String }) {
            return
        }

        // Only chips whose state differs are toggled, and ids in newValue that have no chip are
        // ignored.
        for ((category, child) in checkMap) {
            val selected = newValue.contains(category)
            if (selected != child.isChecked) {
                child.isChecked = selected
            }
        }

        // Emits even when nothing changed, so subscribers always get the current selection after
        // an update.
        sendUpdate()
    }

    protected open fun sendUpdate() {
        // Reads the checked state from the chips themselves, so the emitted list reflects checkMap
        // rather than the raw input.
        val checkedItems = checkMap.filterValues { it.isChecked }
        selectionChangedSubject.onNext(checkedItems.keys.toList())
    }
}
