/*
 * The Discover screen's state: not loaded yet, loading, failed, a sequence without containers, or
 * the loaded sequence with its containers in order.
 */
package com.pritelor.library.feature.discover.view.model.discover

import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.schedule.api.domain.model.AuthState
import com.pritelor.library.feature.schedule.view.state.TakeOverRenderState
import java.time.ZonedDateTime

sealed interface DiscoverUiState {
    data object Uninitialized : DiscoverUiState
    data object Loading : DiscoverUiState
    data object Error : DiscoverUiState
    data object Empty : DiscoverUiState

    /**
     * Sequence [id] named [name]. Without a welcome container the screen draws its own header, and
     * [showEmptyContainer] adds the empty section under it. [date] is the day the header shows;
     * [takeOverRenderState] an action result waiting to take over the screen.
     */
    data class Success(
        val id: String,
        val name: String,
        val containers: List<ContainerUiState>,
        val hasWelcomeContainer: Boolean,
        val showEmptyContainer: Boolean,
        val authState: AuthState,
        val date: ZonedDateTime = ZonedDateTime.now(),
        val takeOverRenderState: TakeOverRenderState = TakeOverRenderState.None,
    ) : DiscoverUiState
}
