/*
 * The UI state of an attendee-journey container: its checklist (listId), the activities shown,
 * how many show collapsed, and the "view all" link.
 */
package com.pritelor.library.feature.discover.view.model.attendeejourney

import android.net.Uri
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState

data class AttendeeJourneyUiState(
    override val id: String = "",
    override val title: String = "",
    override val type: ContainerType = ContainerType.ATTENDEE_JOURNEY,
    override val sortOrder: Int = -1,
    override val currentState: ContainerViewState = ContainerViewState.Loading,
    val listId: String = "",
    val attendeeJourneyActivities: List<AttendeeJourneyActivity> = emptyList(),
    val maxVisibleCount: Int? = null,
    val showMoreInfo: Boolean = false,
    val deeplink: Uri = Uri.EMPTY,
) : ContainerUiState
