/*
 * The UI state of a welcome container: the banner's title, subtitle, background colour (hex text),
 * image and action button.
 */
package com.pritelor.library.feature.discover.view.model.welcome

import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState

data class WelcomeUiState(
    override val id: String = "",
    override val title: String = "",
    override val type: ContainerType = ContainerType.WELCOME,
    override val sortOrder: Int = -1,
    override val currentState: ContainerViewState = ContainerViewState.Data,
    val subtitle: String? = null,
    val bgColor: String? = null,
    val image: Image? = null,
    val action: Action? = null,
) : ContainerUiState {

    /** The banner image: its URL and its height in dp. */
    data class Image(val url: String, val height: Int?)

    /** The banner's button: its text and the link it opens. */
    data class Action(val text: String, val deepLink: String)
}
