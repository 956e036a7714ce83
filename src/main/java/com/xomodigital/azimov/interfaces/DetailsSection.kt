/*
 * One section of a data object's details page, built from its row of the details display (style,
 * title, tab, options).
 */
package com.xomodigital.azimov.interfaces

import android.view.View
import android.view.ViewGroup

interface DetailsSection {
    /** The details display style the section was made for. */
    val style: String

    /** The tab the section shows under, null for the page's only tab. */
    val tab: String?

    /** The section's view, made on the first call; null when the section has nothing to show. */
    fun getView(parent: ViewGroup?): View?

    /** Shows the data object's current data again. */
    fun refresh()

    /** The page is going away. */
    fun destroy() {}
}
