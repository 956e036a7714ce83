/*
 * The UI state of a recommended-entities container: its entity cards, their layout (compact or
 * large cards, square or round pictures, with or without them), the picture of entities without
 * one, and the "view all" link.
 */
package com.pritelor.library.feature.discover.view.model.entities

import android.graphics.drawable.Drawable
import android.net.Uri
import com.pritelor.library.feature.discover.view.common.LayoutType
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState
import com.pritelor.library.feature.discover.view.sections.entity.ImageLayout
import com.pritelor.library.feature.schedule.view.model.EntityViewModel

data class EntitiesUiState(
    override val id: String = "",
    override val title: String = "",
    override val type: ContainerType = ContainerType.RECOMMENDATIONS_ENTITY,
    override val sortOrder: Int = -1,
    override val currentState: ContainerViewState = ContainerViewState.Loading,
    val entities: List<EntityViewModel> = emptyList(),
    val layoutType: LayoutType = LayoutType.LARGE,
    val imageLayout: ImageLayout = ImageLayout.SQUARE,
    val withImage: Boolean = true,
    val placeHolderDrawable: Drawable? = null,
    val showMoreInfo: Boolean = false,
    val deeplink: Uri = Uri.EMPTY,
) : ContainerUiState
