/*
 * What every Discover container's UI state has: its id, title, type, place in the sequence and
 * content state.
 */
package com.pritelor.library.feature.discover.view.model.container

interface ContainerUiState {
    val id: String
    val title: String
    val type: ContainerType
    val sortOrder: Int
    val currentState: ContainerViewState
}
