/*
 * View binding of layout/schedule_v2_session_row_actions.xml (a session row's action container and
 * the divider above it), written as view binding would generate it.
 */
package com.pritelor.library.feature.schedule.databinding

import android.view.View
import android.widget.LinearLayout
import com.pritelor.actions.integration.view.ActionContainerView
import com.pritelor.library.feature.schedule.R

class ScheduleV2SessionRowActionsBinding private constructor(
    val root: LinearLayout,
    val avrActionContainer: ActionContainerView,
    val dividerActionContainer: View
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): ScheduleV2SessionRowActionsBinding = ScheduleV2SessionRowActionsBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.avr_action_container),
            rootView.findViewById(R.id.divider_action_container)
        )
    }
}
