/*
 * Builds the meetings feature around the meetings service the module's provider creates: one
 * repository, the schedule items in the configured zone (AllMeetingsUseCase) and the meetings'
 * extension entries as extra data.
 */
package com.pritelor.library.feature.meetings

import com.pritelor.library.feature.meetings.api.MeetingService
import com.pritelor.library.feature.meetings.data.DefaultMeetingRepository
import com.pritelor.library.feature.meetings.data.MeetingRepository
import com.pritelor.library.feature.meetings.domain.AllMeetingsUseCase
import com.pritelor.library.feature.meetings.domain.MeetingExtraDataSource
import com.pritelor.library.feature.meetings.domain.ScheduleMeetingTransformer
import com.pritelor.library.feature.meetings.semantics.DefaultMeetingsSemantics
import com.pritelor.library.feature.meetings.semantics.MeetingsSemantics
import com.pritelor.library.feature.meetings.view.theme.DefaultMeetingTheme
import com.pritelor.library.feature.meetings.view.theme.MeetingTheme
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.domain.TemporalItemsUseCase

/**
 * The provider is passed on unchanged, and the repository calls it on each fetch, so a service is
 * obtained per subscription rather than once here.
 */
class DefaultMeetingsAppComponent(meetingsServiceProvider: () -> MeetingService) : MeetingsAppComponent {

    /**
     * One repository serves both the use case and the extra data source; it keeps no cached list,
     * so each subscriber to either one starts its own fetch and database write.
     */
    private val repository: MeetingRepository = DefaultMeetingRepository(meetingsServiceProvider)

    /**
     * Created on first read and reused afterwards.
     */
    override val semantics: MeetingsSemantics by lazy { DefaultMeetingsSemantics() }

    override val theme: MeetingTheme by lazy { DefaultMeetingTheme() }

    /**
     * A getter, not a stored value: each read builds a new use case, transformer and
     * DefaultMeetingsConfig; these copies share only the repository.
     */
    override val allMeetingsUseCase: TemporalItemsUseCase
        get() = AllMeetingsUseCase(repository, ScheduleMeetingTransformer(DefaultMeetingsConfig()))

    /**
     * Also built anew on each read.
     */
    override val meetingExtraDataSource: ExtraDataSource
        get() = MeetingExtraDataSource(repository)
}
