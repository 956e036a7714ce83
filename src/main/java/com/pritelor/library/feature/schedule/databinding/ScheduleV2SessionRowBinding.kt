/*
 * View binding of layout/schedule_v2_session_row.xml, written as view binding would generate it:
 * the row's root, its container and the included details and actions parts.
 */
package com.pritelor.library.feature.schedule.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.pritelor.library.feature.schedule.R

/**
 * Inflates the session row layout and keeps direct references to its container. It also builds the
 * nested bindings of the included actions and details layouts, looking them up by the ids
 * row_actions and row_details.
 */
class ScheduleV2SessionRowBinding private constructor(
    val root: FrameLayout,
    val llScheduleSectionRowContainer: LinearLayout,
    val rowActions: ScheduleV2SessionRowActionsBinding,
    val rowDetails: ScheduleV2SessionRowDetailsBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ScheduleV2SessionRowBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ScheduleV2SessionRowBinding {
            // The parent is passed with attach set to false, so the parent's layout params still
            // apply. Attaching is left to the next step.
            val root = inflater.inflate(R.layout.schedule_v2_session_row, parent, false)
            // If attachToParent is true but the parent is null, the row is bound without being
            // attached anywhere.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast fails if the layout's root is not a FrameLayout. Each view is found once, so
         * later reads are plain field accesses.
         */
        @JvmStatic
        fun bind(rootView: View): ScheduleV2SessionRowBinding = ScheduleV2SessionRowBinding(
            rootView as FrameLayout,
            rootView.findViewById(R.id.ll_schedule_section_row_container),
            ScheduleV2SessionRowActionsBinding.bind(rootView.findViewById(R.id.row_actions)),
            ScheduleV2SessionRowDetailsBinding.bind(rootView.findViewById(R.id.row_details))
        )
    }
}
