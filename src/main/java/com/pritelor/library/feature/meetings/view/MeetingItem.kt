/*
 * Renders one meeting row in Compose by inflating the MeetingRowBinding layout through
 * AndroidViewBinding and filling it from a ScheduleMeetingViewModel. The date and time strings are
 * remembered until the day or times change. On each recomposition the update block writes them, the title, the
 * optional venue and the themed label into the bound views. A tap runs onItemClick with the
 * meeting's details Nav (none when the meeting has no row) inside the supplied backgroundScope.
 */
package com.pritelor.library.feature.meetings.view

import android.graphics.Color
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.pritelor.library.feature.meetings.databinding.MeetingRowBinding
import com.pritelor.library.feature.meetings.semantics.MeetingsSemantics
import com.pritelor.library.feature.meetings.util.LegacyMeetingUtils
import com.pritelor.library.feature.meetings.view.model.ScheduleMeetingViewModel
import com.pritelor.library.feature.meetings.view.theme.MeetingTheme
import com.pritelor.library.feature.schedule.view.widget.gone
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.pritelor.library.feature.schedule.view.widget.visible
import com.xomodigital.azimov.pojo.Nav
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MeetingItem(
    item: ScheduleMeetingViewModel,
    dateFormatter: ScheduleDateFormatter,
    semantics: MeetingsSemantics,
    theme: MeetingTheme,
    onItemClick: (Nav) -> Unit,
    backgroundScope: CoroutineScope,
    modifier: Modifier = Modifier,
    showDate: Boolean = false
) {
    // Both remember calls are keyed on the meeting's day and times, so each formatter reruns when
    // those change and its result is otherwise reused on later recompositions at this call site.
    val formattedDate = remember(item.day) { dateFormatter.formatSectionDay(item.day) }
    val formattedTime = remember(item.timeStart, item.timeStop) { dateFormatter.formatSessionTime(item.timeStart, item.timeStop) }
    val context = LocalContext.current

    // The update block reruns on recomposition, so every view state it touches is set on both
    // branches. For example, the day and venue views are explicitly shown or hidden rather than
    // left as they were.
    AndroidViewBinding(
        factory = MeetingRowBinding::inflate,
        modifier = modifier.clickable { backgroundScope.launch { LegacyMeetingUtils.meetingUri(item.id.id)?.let { onItemClick(Nav(it)) } } },
        update = {
            root.elevation = 0f
            root.setBackgroundColor(Color.TRANSPARENT)
            tvMeetingLabel.setTextColor(theme.stateTextColor(context))

            if (showDate) {
                tvMeetingDay.text = formattedDate.first
                tvMeetingDay.visible()
            } else {
                tvMeetingDay.gone()
            }

            tvMeetingTime.text = formattedTime.first
            tvMeetingTime.contentDescription = formattedTime.second

            tvMeetingTitle.text = item.title

            val isLocationVisible = !item.venue.isNullOrEmpty()
            if (isLocationVisible) {
                // This branch is reached only for a non-null, non-empty venue. The text may wrap
                // to at most two lines and the location icon is shown with it.
                tvMeetingLocation.text = item.venue
                tvMeetingLocation.isSingleLine = false
                tvMeetingLocation.maxLines = 2
                tvMeetingLocation.visibility = View.VISIBLE
                ivLocation.visibility = View.VISIBLE
            } else {
                tvMeetingLocation.visibility = View.GONE
                ivLocation.visibility = View.GONE
            }
            tvMeetingLabel.text = semantics.meetingItemLabel
        }
    )
}
