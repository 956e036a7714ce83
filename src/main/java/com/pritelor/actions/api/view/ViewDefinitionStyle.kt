/*
 * What an action's adapter says about its look in one state: icon, label, optional colours (the
 * theme's are used when null), whether it can be tapped and whether it is active.
 */
package com.pritelor.actions.api.view

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class ViewDefinitionStyle(
    @DrawableRes val icon: Int,
    val label: String,
    @ColorInt val primaryColor: Int? = null,
    @ColorInt val onPrimaryColor: Int? = null,
    val enabled: Boolean = true,
    val active: Boolean = false
)
