/*
 * A widget that shows one filter of a filter set on the filters screen (chips, a nested check
 * list, a time slider): built from the filter's options and widget state, it publishes the values
 * the user picks and, where it has one, its own state (for example which groups are expanded).
 */
package com.pritelor.library.feature.filters.view

import android.view.View
import com.pritelor.library.feature.filters.view.semantics.FilterSemantics
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import io.reactivex.rxjava3.core.Observable

interface FilterView {
    /** The filter's value each time the user changes it (set by [initView]). */
    val selectionOutput: Observable<Any>

    /** The widget's own state each time it changes, for widgets that keep one. */
    val stateOutput: Observable<Any>?
        get() = null

    /**
     * Builds the widget for the filter titled [title] from its options ([sourceData]) and saved
     * widget [state]; options of a shape the widget doesn't show leave it empty.
     */
    fun initView(
        title: String,
        semantics: FilterSemantics,
        theme: FilterTheme,
        sourceData: Any,
        state: Any?,
        config: ScheduleConfig
    )

    /** Shows [newValue] as the filter's value (after a reset, for example). */
    fun updateValue(newValue: Any)

    fun getView(): View
}
