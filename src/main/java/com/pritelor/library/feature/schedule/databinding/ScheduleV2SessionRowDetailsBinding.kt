/*
 * View binding of layout/schedule_v2_session_row_details.xml (a session row's texts and
 * thumbnail), written as view binding would generate it.
 */
package com.pritelor.library.feature.schedule.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pritelor.library.feature.schedule.R

/**
 * Holds the seven child views of a session row's details part, found under a LinearLayout root.
 * The class has no inflate method. ScheduleV2SessionRowBinding.bind creates it from the view whose
 * id is row_details.
 */
class ScheduleV2SessionRowDetailsBinding private constructor(
    val root: LinearLayout,
    val ivSessionThumbnail: ImageView,
    val tvSessionCategories: TextView,
    val tvSessionDate: TextView,
    val tvSessionSubtitle: TextView,
    val tvSessionTime: TextView,
    val tvSessionTitle: TextView,
    val tvSessionVenue: TextView
) {
    companion object {
        /**
         * The root cast fails if the view is not a LinearLayout. Each child is looked up by id
         * only once, here.
         */
        @JvmStatic
        fun bind(rootView: View): ScheduleV2SessionRowDetailsBinding = ScheduleV2SessionRowDetailsBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.iv_session_thumbnail),
            rootView.findViewById(R.id.tv_session_categories),
            rootView.findViewById(R.id.tv_session_date),
            rootView.findViewById(R.id.tv_session_subtitle),
            rootView.findViewById(R.id.tv_session_time),
            rootView.findViewById(R.id.tv_session_title),
            rootView.findViewById(R.id.tv_session_venue)
        )
    }
}
