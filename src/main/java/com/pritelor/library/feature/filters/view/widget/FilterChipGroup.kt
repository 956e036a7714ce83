/*
 * A wrapping group of checkable chips, one per filter option, styled by the filter theme. Every
 * chip change (a tap, a value set from code, select all) publishes the checked chips' ids, in the
 * order the chips were added, on selectionOutput; select all publishes once for all chips.
 */
package com.pritelor.library.feature.filters.view.widget

import android.content.Context
import android.widget.Checkable
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.pritelor.library.feature.schedule.util.setContentDescState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

open class FilterChipGroup(context: Context) : ChipGroup(context) {

    /** Must be set before the first [addItem]: the chips take their colours from it. */
    lateinit var theme: FilterTheme

    protected val chips = mutableListOf<Chip>()
    private val selectionSubject = PublishSubject.create<List<String>>()
    private var bulkChange = false

    /** The checked chips' ids after each change. */
    val selectionOutput: Observable<List<String>> get() = selectionSubject

    val checkedCount: Int get() = chips.count { it.isChecked }

    /** True when every chip is checked (and there is at least one). */
    val isEverythingSelected: Boolean get() = chips.isNotEmpty() && chips.all { it.isChecked }

    /** Adds a chip for the option [id] titled [name] and returns it. */
    open fun addItem(id: String, name: String): Checkable {
        val chip = Chip(context).apply {
            tag = id
            text = name
            isCheckable = true
            isCheckedIconVisible = false
            chipBackgroundColor = theme.chipBackground
            chipStrokeColor = theme.chipBorder
            chipStrokeWidth = resources.displayMetrics.density
            setTextColor(theme.chipText)
            setContentDescState(false, name)
            setOnCheckedChangeListener { _, checked ->
                setContentDescState(checked, name)
                if (!bulkChange) publish()
            }
        }
        chips.add(chip)
        addView(chip)
        return chip
    }

    /** Checks or unchecks every chip, publishing the selection once. */
    open fun selectAllToggle(checked: Boolean) {
        bulkChange = true
        chips.forEach { it.isChecked = checked }
        bulkChange = false
        publish()
    }

    private fun publish() {
        selectionSubject.onNext(chips.filter { it.isChecked }.map { it.tag as String })
    }
}
