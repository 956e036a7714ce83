/*
 * Shows where a session stands (the extra value "session_status"): "Live now" while it runs,
 * "Ended" after; nothing before it starts or when the session has no status. A status given as
 * text is shown as it is.
 */
package com.pritelor.library.feature.schedule.view.widget.extra

import android.view.View
import android.widget.TextView
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.widget.showTextOrGone
import com.pritelor.library.feature.sessionstatus.SessionStatus

open class SessionStatusViewBinding : ExtraDataBinding {
    protected var statusView: TextView? = null

    override fun bindView(view: View) {
        statusView = view.findViewById(R.id.tv_session_status)
    }

    override fun bindExtraData(extraData: Map<String, Any>) {
        val view = statusView ?: return
        view.showTextOrGone(
            when (val status = extraData[SessionStatus.EXTRA_DATA_KEY]) {
                SessionStatus.LIVE -> view.context.getString(R.string.schedule_session_status_live)
                SessionStatus.ENDED -> view.context.getString(R.string.schedule_session_status_ended)
                is String -> status
                else -> null
            }
        )
    }
}
