/*
 * The activity details screen's state: where it stands and the activity it shows.
 */
package com.pritelor.library.feature.discover.view.model.attendeejourney

import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity

data class AttendeeJourneyActivityDetailsUiState(
    val detailViewState: ActivityDetailsViewState = ActivityDetailsViewState.Loading,
    val attendeeJourneyActivity: AttendeeJourneyActivity? = null,
)
