/*
 * Shows one of a session row's extra values (status, highlight, type phrase...): bindView finds
 * its views in the row's details view, bindExtraData then shows the row's value or hides them.
 */
package com.pritelor.library.feature.schedule.view.widget.extra

import android.view.View

interface ExtraDataBinding {
    fun bindView(view: View)

    fun bindExtraData(extraData: Map<String, Any>)
}
