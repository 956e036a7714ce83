/*
 * Holds the UI state of a discover container that lists sessions, carrying the shared
 * ContainerUiState fields plus its session rows, a more-info flag and a deeplink.
 */
package com.pritelor.library.feature.discover.view.model.sessions

import android.net.Uri
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel

/**
 * Every field has a default, so SessionsUiState() is an empty placeholder: UNKNOWN type, sortOrder
 * -1, Loading state, no sessions and Uri.EMPTY.
 */
data class SessionsUiState(
    override val id: String = "",
    override val title: String = "",
    override val type: ContainerType = ContainerType.UNKNOWN,
    override val sortOrder: Int = -1,
    override val currentState: ContainerViewState = ContainerViewState.Loading,
    val showMoreInfo: Boolean = false,
    val sessions: List<ScheduleViewModel> = emptyList(),
    val deeplink: Uri = Uri.EMPTY
) : ContainerUiState
