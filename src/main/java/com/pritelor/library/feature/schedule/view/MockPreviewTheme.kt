/*
 * A filter theme of fixed plain colours for the easy-filter previews, which have no app resources
 * to read a theme from: purple for what is on, greys for what is off.
 */
package com.pritelor.library.feature.schedule.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.pritelor.library.feature.filters.view.theme.FilterTheme

/**
 * Every member returns one of four fixed colours, and the activity and context parameters are
 * never read, so the theme works without app resources. Every view gets the same look from any
 * instance.
 */
class MockPreviewTheme : FilterTheme {
    /**
     * The literals are above Int.MAX_VALUE, so Kotlin types them as Long. toInt() keeps the low 32
     * bits as an Android ARGB colour int; for example, 0xFFFFFFFF (4294967295) becomes -1.
     */
    private val on = 0xFF6441A5.toInt()
    private val off = 0xFF757575.toInt()
    private val text = 0xFF212121.toInt()
    private val white = 0xFFFFFFFF.toInt()

    /**
     * On and off differ only in the background: on paints the view with on, and off paints it
     * white, for filters and easy filters alike.
     */
    override fun setFilterOnTheme(filterView: View, activity: Activity) = filterView.setBackgroundColor(on)
    override fun setFilterOffTheme(filterView: View, activity: Activity) = filterView.setBackgroundColor(white)
    override fun setEasyFilterOnTheme(easyFilter: View, activity: Activity) = easyFilter.setBackgroundColor(on)
    override fun setEasyFilterOffTheme(easyFilter: View, activity: Activity) = easyFilter.setBackgroundColor(white)
    /**
     * ColorStateList.valueOf gives one colour for every state, so pressed, checked and plain look
     * the same in the preview.
     */
    override val selectAllColor: ColorStateList = ColorStateList.valueOf(on)
    /**
     * Each call builds a new ColorDrawable, so no two views share one drawable's state. The filter
     * button drawable uses off, and its on variant below uses on.
     */
    override fun getFilterButtonDrawable(context: Context): Drawable = ColorDrawable(off)
    override fun getCheckListItemDrawable(context: Context): Drawable = ColorDrawable(on)
    override val chipBackground: ColorStateList = ColorStateList.valueOf(white)
    override val chipBorder: ColorStateList = ColorStateList.valueOf(off)
    override val chipText: ColorStateList = ColorStateList.valueOf(text)
    override fun getFilterButtonOnDrawable(context: Context): Drawable = ColorDrawable(on)
    override val backgroundColor: Int = white
    override val navbarTitleColor: Int = text
    override val navbarResetColor: Int = on
    override val applyButtonBackgroundColor: Int = on
    override val applyButtonTextColor: Int = white
    override val filterContainerBackgroundColor: Int = white
    override val sectionHeaderColor: Int = off
    override val chipCounterTextColor: Int = on
    override val expanderColorClosed: Int = off
    override val expanderColorOpen: Int = on
    override val filterListItemTextColor: Int = text
    override val clearButtonTextColor: Int = on
    override val clearButtonBackgroundColor: Int = white
    override val clearButtonBorderColor: Int = off
    override val filterButtonTextColor: Int = text
    override val filterHeaderBackgroundColor: Int = white
    override val filterButtonStrokeColor: Int = off
    override val filterButtonIconColor: ColorStateList = ColorStateList.valueOf(off)
    override val filterButtonBackgroundColor: Int = white
    override val filterButtonActiveColor: Int = on
    override val filterButtonActiveTextColor: Int = white
    override val selectAllCheckBoxTitle: Int = text
    override val radioButtonOptionSelected: Int = on
    override val radioButtonOptionUnselected: Int = off
    override val closeButtonColor: Int = off
    override val timeSliderFontColor: Int = text
    /**
     * No drawable is given for the time slider's thumb, track or range, so what the slider shows
     * then is up to the code that reads the theme.
     */
    override fun getTimeSliderThumbDrawable(context: Context): Drawable? = null
    override fun getTimeSliderTrackDrawable(context: Context): Drawable? = null
    override fun getTimeSliderRangeDrawable(context: Context): Drawable? = null
}
