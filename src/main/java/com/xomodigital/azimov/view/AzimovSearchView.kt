/*
 * The search field of the app's action bars (a search menu item's action view).
 */
package com.xomodigital.azimov.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView

open class AzimovSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SearchView(context, attrs)
