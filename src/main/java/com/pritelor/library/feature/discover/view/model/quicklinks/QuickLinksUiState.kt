/*
 * The UI state of a quick-links container: its links and whether their images are darkened under
 * the labels.
 */
package com.pritelor.library.feature.discover.view.model.quicklinks

import com.pritelor.library.feature.discover.domain.model.quicklinks.QuickLink
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState

data class QuickLinksUiState(
    override val id: String = "",
    override val title: String = "",
    override val type: ContainerType = ContainerType.QUICK_LINKS,
    override val sortOrder: Int = -1,
    override val currentState: ContainerViewState = ContainerViewState.Data,
    val quickLinks: List<QuickLink> = emptyList(),
    val darkOverlay: Boolean = true,
) : ContainerUiState
