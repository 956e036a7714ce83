/*
 * Draws one kind of entity card in Discover's entities containers; the registry picks a factory by
 * the entity view model's class.
 */
package com.pritelor.library.feature.discover.util

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.pritelor.library.feature.discover.analytics.EntityTrack
import com.pritelor.library.feature.discover.view.sections.entity.ImageLayout
import com.pritelor.library.feature.schedule.view.model.EntityViewModel
import com.xomodigital.azimov.pojo.Nav
import kotlin.reflect.KClass

/**
 * This is the entity-card counterpart of DiscoverComposableFactory. It is registered in
 * DiscoverEntityComposableFactoryRegistry, where a later factory that lists the same class takes
 * that class over.
 */
interface DiscoverEntityComposableFactory {
    /**
     * Lookup is by exact class as a map key, so a subclass that is not listed has no factory, and
     * getViewType throws IllegalArgumentException for it.
     */
    val viewModelClasses: List<KClass<out EntityViewModel>>

    /**
     * Everything the card draws with, including paddings, colours, image layout and favourite
     * alignment, is passed in by the container, so a factory keeps no layout state of its own.
     */
    @Composable
    fun create(
        item: EntityViewModel,
        onItemClick: (Nav) -> Unit,
        onTrack: (EntityTrack) -> Unit,
        modifier: Modifier,
        imageLayout: ImageLayout,
        enabled: Boolean,
        placeHolderDrawable: Drawable,
        count: Int,
        startPadding: Dp,
        endPadding: Dp,
        backgroundColor: Color,
        textColor: Color,
        favoriteAlignment: Alignment.Horizontal,
    )
}
