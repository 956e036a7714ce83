/*
 * Defines the colors, color state lists and drawables that the filter views read to style
 * themselves, so one implementation supplies the whole look of the filter screen. Views query it
 * while building rows, chips, buttons and the time slider, and call the on and off setters to
 * switch a filter view or easy filter between its two looks. Int members hold colors and
 * ColorStateList members hold colors that vary with view state.
 */
package com.pritelor.library.feature.filters.view.theme

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View

interface FilterTheme {
    /**
     * Applies the look for a filter that is on to the given view; the activity is passed in for
     * resources or window access.
     */
    fun setFilterOnTheme(filterView: View, activity: Activity)
    fun setFilterOffTheme(filterView: View, activity: Activity)

    fun setEasyFilterOnTheme(easyFilter: View, activity: Activity)
    fun setEasyFilterOffTheme(easyFilter: View, activity: Activity)

    /**
     * A state list, so one value can give different colors for checked and unchecked select-all
     * boxes.
     */
    val selectAllColor: ColorStateList
    fun getFilterButtonDrawable(context: Context): Drawable
    fun getCheckListItemDrawable(context: Context): Drawable

    val chipBackground: ColorStateList
    val chipBorder: ColorStateList
    val chipText: ColorStateList

    fun getFilterButtonOnDrawable(context: Context): Drawable

    val backgroundColor: Int
    val navbarTitleColor: Int
    val navbarResetColor: Int
    val applyButtonBackgroundColor: Int
    val applyButtonTextColor: Int
    val filterContainerBackgroundColor: Int
    val sectionHeaderColor: Int
    val chipCounterTextColor: Int
    val expanderColorClosed: Int
    val expanderColorOpen: Int
    val filterListItemTextColor: Int
    val clearButtonTextColor: Int
    val clearButtonBackgroundColor: Int
    val clearButtonBorderColor: Int
    val filterButtonTextColor: Int
    val filterHeaderBackgroundColor: Int
    val filterButtonStrokeColor: Int
    val filterButtonIconColor: ColorStateList
    val filterButtonBackgroundColor: Int
    val filterButtonActiveColor: Int
    val filterButtonActiveTextColor: Int
    val selectAllCheckBoxTitle: Int
    val radioButtonOptionSelected: Int
    val radioButtonOptionUnselected: Int
    val closeButtonColor: Int
    val timeSliderFontColor: Int

    /**
     * The time slider drawables may be null, so callers must handle the case where none is
     * supplied.
     */
    fun getTimeSliderThumbDrawable(context: Context): Drawable?
    fun getTimeSliderTrackDrawable(context: Context): Drawable?
    fun getTimeSliderRangeDrawable(context: Context): Drawable?
}
