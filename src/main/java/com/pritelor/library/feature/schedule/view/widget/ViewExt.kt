/*
 * Shows or hides a view in the schedule's rows and screens: gone takes the view out of the layout,
 * visible puts it back.
 */
package com.pritelor.library.feature.schedule.view.widget

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
