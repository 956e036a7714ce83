/*
 * Binds a meeting list row by looking up its views once at construction and filling them from a
 * ScheduleMeetingViewModel. A full onBind sets time, title, venue and label and stores the meeting
 * id as the view tag. The click listener from init reads that tag to open meeting details.
 * onPartialBind refreshes only the fields named in a diff payload. Time formatting runs in
 * backgroundScope and is posted back on Dispatchers.Main, with at most one such job per holder.
 */
package com.pritelor.library.feature.meetings.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pritelor.library.feature.meetings.R
import com.pritelor.library.feature.meetings.semantics.MeetingsSemantics
import com.pritelor.library.feature.meetings.util.LegacyMeetingUtils
import com.pritelor.library.feature.meetings.view.model.ScheduleMeetingViewModel
import com.pritelor.library.feature.meetings.view.theme.MeetingTheme
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class MeetingViewHolder(
    itemView: View,
    protected val dateFormatter: ScheduleDateFormatter,
    @Suppress("WeakerAccess")
    protected val backgroundScope: CoroutineScope,
    protected val semantics: MeetingsSemantics,
    protected val theme: MeetingTheme
) : ScheduleViewHolder<ScheduleMeetingViewModel>(itemView) {
    protected val title = itemView.findViewById<TextView>(R.id.tv_meeting_title)
    protected val time = itemView.findViewById<TextView>(R.id.tv_meeting_time)
    protected val label = itemView.findViewById<TextView>(R.id.tv_meeting_label)
    protected val venue = itemView.findViewById<TextView>(R.id.tv_meeting_location)
    protected val locationImage = itemView.findViewById<ImageView>(R.id.iv_location)

    private var timeJob: Job? = null

    init {
        // The listener is installed once and reads the tag rather than capturing an item, so it
        // keeps working as the holder is rebound. A missing or non-String tag makes the click do
        // nothing.
        itemView.setOnClickListener { v ->
            val meetingId = v.tag as? String
            if (meetingId != null) {
                LegacyMeetingUtils.openMeetingDetailsFromOriginalSerial(meetingId)
            }
        }
    }

    /**
     * This is not called from onBind. It applies the theme's state colour to the label using the
     * item view's context.
     */
    fun applyTheme() {
        label.setTextColor(theme.stateTextColor(itemView.context))
    }

    override fun onBind(item: ScheduleMeetingViewModel) {
        setTime(item)
        setTitle(item)
        setVenue(item)
        setLabel()

        itemView.setTag(item.id.id)
    }

    override fun onPartialBind(item: ScheduleMeetingViewModel, payloads: List<Any>) {
        if (payloads.isEmpty()) return

        // Every payload that is a map keyed by changed field name is read, as payloads merged
        // before a layout come together. For example, a map holding only timeStart reruns setTime
        // and leaves the title and venue untouched. Any other payload is ignored.
        val diff = payloads.flatMap { (it as? Map<*, *>)?.keys.orEmpty() }.toSet()
        if (diff.contains("title")) {
            setTitle(item)
        }
        if (diff.contains("timeStart") || diff.contains("timeStop")) {
            setTime(item)
        }
        if (diff.contains("venue")) {
            setVenue(item)
        }
    }

    protected open fun setTime(item: ScheduleMeetingViewModel) {
        // The old text is cleared at once so a recycled row does not show the previous meeting's
        // time while formatting runs. The earlier job is cancelled so its result is not written
        // after a rebind.
        time.text = null
        time.contentDescription = null

        timeJob?.cancel()
        timeJob = backgroundScope.launch {
            val (formattedDate, contentDescription) = dateFormatter.formatSessionTime(
                item.timeStart, item.timeStop
            )
            withContext(Dispatchers.Main) {
                time.text = formattedDate
                time.contentDescription = contentDescription
            }
        }
    }

    protected open fun setTitle(item: ScheduleMeetingViewModel) {
        title.text = item.title
    }

    protected open fun setVenue(item: ScheduleMeetingViewModel) {
        val isLocationVisible = !item.venue.isNullOrEmpty()
        if (isLocationVisible) {
            venue.text = item.venue
            venue.isSingleLine = false
            venue.maxLines = 2
            venue.visibility = View.VISIBLE
            locationImage.visibility = View.VISIBLE
        } else {
            venue.visibility = View.GONE
            locationImage.visibility = View.GONE
        }
    }

    protected open fun setLabel() {
        label.text = semantics.meetingItemLabel
    }
}
