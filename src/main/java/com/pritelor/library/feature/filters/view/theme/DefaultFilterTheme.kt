/*
 * The filters' default look, from the app's filters_* colour and drawable resources: purple accent
 * for what is on, grey for what is off.
 */
package com.pritelor.library.feature.filters.view.theme

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.pritelor.library.feature.schedule.R

/**
 * Reads every colour from the app's filters_* resources once, when the theme is made, and loads
 * the filters' drawables from filters_* drawable resources on each call. The checked-state colour
 * lists give one colour to views in the checked state and another to all others. The set…Theme
 * methods switch a view between on and off looks through one shared paint step that handles
 * Material buttons, chips and other views in turn; the filter button variants also swap the
 * button's icon.
 */
open class DefaultFilterTheme(context: Context) : FilterTheme {

    private fun color(id: Int) = ContextCompat.getColor(context, id)
    /**
     * Must stay declared above the colour properties: they call color() while the object is built,
     * in declaration order, and would find this field still unset if it came after them. The
     * application's context is kept when there is one, else the context passed in.
     */
    private val context: Context = context.applicationContext ?: context

    /** Checked first, then everything else. */
    private fun checkedStates(checked: Int, unchecked: Int) = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
        intArrayOf(checked, unchecked)
    )

    /**
     * Each colour is resolved here once and kept; the accent colour serves the reset text, the
     * apply button and on or open looks such as the active filter button and the open expander.
     */
    override val backgroundColor = color(R.color.filters_background)
    override val navbarTitleColor = color(R.color.filters_text)
    override val navbarResetColor = color(R.color.filters_accent)
    override val applyButtonBackgroundColor = color(R.color.filters_accent)
    override val applyButtonTextColor = color(R.color.filters_on_accent)
    override val filterContainerBackgroundColor = color(R.color.filters_container_background)
    override val sectionHeaderColor = color(R.color.filters_dark_gray)
    override val chipCounterTextColor = color(R.color.filters_accent)
    override val expanderColorClosed = color(R.color.filters_dark_gray)
    override val expanderColorOpen = color(R.color.filters_accent)
    override val filterListItemTextColor = color(R.color.filters_text)
    override val clearButtonTextColor = color(R.color.filters_accent)
    override val clearButtonBackgroundColor = color(R.color.filters_background)
    override val clearButtonBorderColor = color(R.color.filters_border)
    override val filterButtonTextColor = color(R.color.filters_text)
    override val filterHeaderBackgroundColor = color(R.color.filters_header_background)
    override val filterButtonStrokeColor = color(R.color.filters_border)
    /**
     * Checked icons take the on-accent colour, others dark grey; the same checked/unchecked
     * pattern builds the select-all, chip background, chip border and chip text lists below.
     */
    override val filterButtonIconColor = checkedStates(color(R.color.filters_on_accent), color(R.color.filters_dark_gray))
    override val filterButtonBackgroundColor = color(R.color.filters_background)
    override val filterButtonActiveColor = color(R.color.filters_accent)
    override val filterButtonActiveTextColor = color(R.color.filters_on_accent)
    override val selectAllCheckBoxTitle = color(R.color.filters_dark_gray)
    override val radioButtonOptionSelected = color(R.color.filters_accent)
    override val radioButtonOptionUnselected = color(R.color.filters_border)
    override val closeButtonColor = color(R.color.filters_dark_gray)
    override val timeSliderFontColor = color(R.color.filters_text)
    override val selectAllColor = checkedStates(color(R.color.filters_accent), color(R.color.filters_border))
    override val chipBackground = checkedStates(color(R.color.filters_chip_background_checked), color(R.color.filters_chip_background))
    override val chipBorder = checkedStates(color(R.color.filters_accent), color(R.color.filters_border))
    override val chipText = checkedStates(color(R.color.filters_chip_text_checked), color(R.color.filters_chip_text))

    /**
     * Throws if the drawable cannot be found, as do the next two; the slider drawables further
     * down return null instead.
     */
    override fun getFilterButtonDrawable(context: Context): Drawable =
        ContextCompat.getDrawable(context, R.drawable.filters_ic_filter)!!

    override fun getFilterButtonOnDrawable(context: Context): Drawable =
        ContextCompat.getDrawable(context, R.drawable.filters_ic_filter_on)!!

    override fun getCheckListItemDrawable(context: Context): Drawable =
        ContextCompat.getDrawable(context, R.drawable.filters_check_list_item)!!

    override fun getTimeSliderThumbDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.filters_slider_thumb)

    override fun getTimeSliderTrackDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.filters_slider_track)

    override fun getTimeSliderRangeDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.filters_slider_range)

    /** A filter button that is on: accent background, light text and icon. */
    override fun setFilterOnTheme(filterView: View, activity: Activity) {
        // Background and stroke both take the accent colour, so the border blends in; the on icon
        // is mutated before tinting so the tint stays on this button's copy rather than on
        // drawables sharing its state.
        paint(filterView, filterButtonActiveColor, filterButtonActiveTextColor, filterButtonActiveColor)
        (filterView as? MaterialButton)?.icon = getFilterButtonOnDrawable(activity).mutate().apply { setTint(filterButtonActiveTextColor) }
    }

    override fun setFilterOffTheme(filterView: View, activity: Activity) {
        // Off: plain background, the normal text colour and a separate stroke colour, with the
        // untinted filter icon put back.
        paint(filterView, filterButtonBackgroundColor, filterButtonTextColor, filterButtonStrokeColor)
        (filterView as? MaterialButton)?.icon = getFilterButtonDrawable(activity)
    }

    /**
     * Easy filters take the same colours as the filter button, but their icon is not touched.
     */
    override fun setEasyFilterOnTheme(easyFilter: View, activity: Activity) {
        paint(easyFilter, filterButtonActiveColor, filterButtonActiveTextColor, filterButtonActiveColor)
    }

    override fun setEasyFilterOffTheme(easyFilter: View, activity: Activity) {
        paint(easyFilter, filterButtonBackgroundColor, filterButtonTextColor, filterButtonStrokeColor)
    }

    /**
     * Only a MaterialButton or a Chip gets all three colours; any other view takes just the
     * background, and the text and stroke colours are dropped.
     */
    private fun paint(view: View, background: Int, text: Int, stroke: Int) {
        when (view) {
            is MaterialButton -> {
                view.backgroundTintList = ColorStateList.valueOf(background)
                view.strokeColor = ColorStateList.valueOf(stroke)
                view.setTextColor(text)
            }
            // A chip draws its own background, with its own colours.
            is Chip -> {
                view.chipBackgroundColor = ColorStateList.valueOf(background)
                view.chipStrokeColor = ColorStateList.valueOf(stroke)
                // Density is pixels per dp, so the stroke is 1dp wide: 3 pixels at a density of
                // 3.0.
                view.chipStrokeWidth = view.resources.displayMetrics.density
                view.setTextColor(text)
            }
            else -> view.setBackgroundColor(background)
        }
    }
}
