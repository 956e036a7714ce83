/*
 * A Discover sequence as the screen shows it: its id, name and container states in order; null
 * when neither the service nor the event data has the sequence.
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.library.feature.discover.view.model.container.ContainerUiState

interface GetDiscoverUseCase {
    suspend operator fun invoke(sequenceId: String?): Discover?

    data class Discover(val id: String, val name: String, val containers: List<ContainerUiState>)
}
