/*
 * The meetings feature's app component: the texts and colours of meeting rows, and the meetings
 * as schedule items with their extra data, for the schedule, Discover and Today to show.
 */
package com.pritelor.library.feature.meetings

import com.pritelor.core.AppComponent
import com.pritelor.library.feature.meetings.semantics.MeetingsSemantics
import com.pritelor.library.feature.meetings.view.theme.MeetingTheme
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.domain.TemporalItemsUseCase

interface MeetingsAppComponent : AppComponent {
    val semantics: MeetingsSemantics
    val theme: MeetingTheme
    val allMeetingsUseCase: TemporalItemsUseCase
    val meetingExtraDataSource: ExtraDataSource
}
