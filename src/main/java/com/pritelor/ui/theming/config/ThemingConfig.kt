/*
 * The app's theming settings, read through the context they are built with; feature configs take
 * one to read their themed values.
 */
package com.pritelor.ui.theming.config

import android.content.Context

open class ThemingConfig(protected val context: Context)
