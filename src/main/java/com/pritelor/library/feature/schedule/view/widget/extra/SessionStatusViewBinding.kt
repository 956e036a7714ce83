/*
 * Shows a session's status text (the extra value "session_status", e.g. "Live now" or "Ended"),
 * hidden when the session has none.
 */
package com.pritelor.library.feature.schedule.view.widget.extra

import android.view.View
import android.widget.TextView
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.widget.gone
import com.pritelor.library.feature.schedule.view.widget.visible

open class SessionStatusViewBinding : ExtraDataBinding {
    protected var statusView: TextView? = null

    override fun bindView(view: View) {
        statusView = view.findViewById(R.id.tv_session_status)
    }

    override fun bindExtraData(extraData: Map<String, Any>) {
        val view = statusView ?: return
        val status = extraData[KEY]?.toString()
        if (status.isNullOrBlank()) {
            view.gone()
        } else {
            view.text = status
            view.visible()
        }
    }

    companion object {
        const val KEY = "session_status"
    }
}
