/*
 * View binding of layout/meeting_row.xml, written as view binding would generate it: the row's
 * root and its day, time, title, location (with its icon) and label views.
 */
package com.pritelor.library.feature.meetings.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pritelor.library.feature.meetings.R

/**
 * The constructor is private, so instances come only from inflate or bind.
 */
class MeetingRowBinding private constructor(
    val root: LinearLayout,
    val ivLocation: ImageView,
    val tvMeetingDay: TextView,
    val tvMeetingLabel: TextView,
    val tvMeetingLocation: TextView,
    val tvMeetingTime: TextView,
    val tvMeetingTitle: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MeetingRowBinding {
            // The layout is inflated with attach set to false so that the call returns the row
            // itself; with true it would return the parent instead.
            val root = inflater.inflate(R.layout.meeting_row, parent, false)
            // Attaching is done by hand. With a null parent nothing is attached, even when
            // attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root is cast to LinearLayout, so a meeting_row layout with a different root type
         * makes this cast throw.
         */
        @JvmStatic
        fun bind(rootView: View): MeetingRowBinding = MeetingRowBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.iv_location),
            rootView.findViewById(R.id.tv_meeting_day),
            rootView.findViewById(R.id.tv_meeting_label),
            rootView.findViewById(R.id.tv_meeting_location),
            rootView.findViewById(R.id.tv_meeting_time),
            rootView.findViewById(R.id.tv_meeting_title)
        )
    }
}
