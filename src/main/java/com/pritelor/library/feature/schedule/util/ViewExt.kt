/*
 * Sets a view's accessibility content description to the selected or not-selected string resource,
 * formatted with the given name; checked defaults to false.
 */
package com.pritelor.library.feature.schedule.util

import android.view.View

import com.pritelor.library.feature.schedule.R

fun View.setContentDescState(checked: Boolean = false, name: String) {
    contentDescription = if (checked) {
        context.getString(
            R.string.selected_content_description,
            name
        )
    } else {
        context.getString(
            R.string.not_selected_content_description,
            name
        )
    }
}
