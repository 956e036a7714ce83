/*
 * The Discover More screen's state: its one container (sessions by day or attendee-journey
 * activities; null before Load) and an action result waiting to take over the screen.
 */
package com.pritelor.library.feature.discover.view.model.discovermore

import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.schedule.view.state.TakeOverRenderState

data class DiscoverMoreUiState(
    val container: ContainerUiState? = null,
    val takeOverRenderState: TakeOverRenderState = TakeOverRenderState.None,
)
