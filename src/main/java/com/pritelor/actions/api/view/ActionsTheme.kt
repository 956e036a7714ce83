/*
 * The colours actions fall back to when their adapter gives none.
 */
package com.pritelor.actions.api.view

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.xomodigital.azimov.R

interface ActionsTheme {
    @ColorInt fun getPrimaryColor(context: Context): Int
    @ColorInt fun getOnColor(context: Context): Int
    /**
     * Disabled actions take separate icon and text colours, so an override can dim them
     * differently.
     */
    @ColorInt fun getDisabledIconColor(context: Context): Int
    @ColorInt fun getDisabledTextColor(context: Context): Int
    @ColorInt fun getProgressColor(context: Context): Int
}

/** The theme from the app's actions_* colour resources. */
open class DefaultActionsTheme : ActionsTheme {
    /**
     * Nothing is cached: each call reads the resource again through ContextCompat, so contexts
     * with different configurations may get different colours.
     */
    override fun getPrimaryColor(context: Context) = ContextCompat.getColor(context, R.color.actions_primary)
    override fun getOnColor(context: Context) = ContextCompat.getColor(context, R.color.actions_on_primary)
    override fun getDisabledIconColor(context: Context) = ContextCompat.getColor(context, R.color.actions_disabled_icon)
    override fun getDisabledTextColor(context: Context) = ContextCompat.getColor(context, R.color.actions_disabled_text)
    override fun getProgressColor(context: Context) = ContextCompat.getColor(context, R.color.actions_progress)
}
