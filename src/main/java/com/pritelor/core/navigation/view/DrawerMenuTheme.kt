/*
 * The side menu's look, from the app's resources: row and section title colours, the selected
 * row's colour, and whether rows hide their icons.
 */
package com.pritelor.core.navigation.view

import android.content.Context
import androidx.core.content.ContextCompat
import com.xomodigital.azimov.R

open class DrawerMenuTheme(context: Context) {
    open val textColor: Int = ContextCompat.getColor(context, R.color.menudrawer_text)
    open val sectionTextColor: Int = ContextCompat.getColor(context, R.color.menudrawer_section_text)
    open val backgroundColor: Int = ContextCompat.getColor(context, R.color.menudrawer_background)
    open val hideIcon: Boolean = context.resources.getBoolean(R.bool.menudrawer_hide_icon)
}
