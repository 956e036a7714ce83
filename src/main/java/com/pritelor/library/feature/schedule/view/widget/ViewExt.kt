/*
 * Shows or hides a view in the schedule's rows and screens: gone takes the view out of the layout,
 * visible puts it back, showTextOrGone shows a text or hides its view when there is none.
 */
package com.pritelor.library.feature.schedule.view.widget

import android.view.View
import android.widget.TextView

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** Shows [text] in the view, or hides the view when [text] is null or blank. */
fun TextView.showTextOrGone(text: String?) {
    if (text.isNullOrBlank()) {
        gone()
    } else {
        this.text = text
        visible()
    }
}
