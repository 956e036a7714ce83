/*
 * Renders a discover entity card by delegating layout to EntityItem and supplying its click
 * handler. A click first builds a Nav to "/index" carrying the entity's id as serial and passes it
 * to the caller's onItemClick at once. It then launches a coroutine that looks up the entity's
 * data object and reports an EntityTrack through onTrack. Navigation therefore never waits on that
 * lookup, and tracking runs afterwards in a scope tied to this composable.
 */
package com.pritelor.library.feature.discover.util

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.pritelor.library.feature.discover.analytics.EntityTrack
import com.pritelor.library.feature.discover.view.sections.entity.EntityItem
import com.pritelor.library.feature.discover.view.sections.entity.ImageLayout
import com.pritelor.library.feature.schedule.asDataObject
import com.pritelor.library.feature.schedule.view.model.DefaultEntityViewModel
import com.pritelor.library.feature.schedule.view.model.EntityViewModel
import com.xomodigital.azimov.pojo.Nav
import kotlinx.coroutines.launch

internal class EntityComposableFactory :
    DiscoverEntityComposableFactory {

    /**
     * DefaultEntityViewModel is the only view-model type this factory declares.
     */
    override val viewModelClasses = listOf(
        DefaultEntityViewModel::class,
    )

    @Composable
    override fun create(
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
    ) {
        // The scope survives recomposition and is cancelled when this item leaves the composition,
        // so a pending tracking lookup is dropped if the card is disposed.
        val coroutineScope = rememberCoroutineScope()
        EntityItem(
            item = item,
            modifier = modifier,
            layout = imageLayout,
            showImage = enabled,
            onClick = {
                val nav = Nav("/index").apply {
                    // The serial is the inner id value of the clicked item.
                    serial = it.id.id
                }
                onItemClick(nav)

                coroutineScope.launch {
                    // The lookup runs after navigation has already been requested and may yield
                    // null.
                    val dataObject = it.id.asDataObject()
                    // With no data object, the display type falls back to a fixed default instead
                    // of null.
                    val detailDisplayType = dataObject?.detailsDisplayType ?: "et"
                    // This stays null when no data object is found and is passed to EntityTrack
                    // unchanged.
                    val serial = dataObject?.original_serial()

                    // The type is always "entity", and both the item id and the looked-up original
                    // serial are reported.
                    onTrack(
                        EntityTrack(
                            id = it.id.id,
                            serial = serial,
                            title = it.title,
                            type = "entity",
                            detailsDisplayType = detailDisplayType,
                        )
                    )
                }
            },
            drawable = placeHolderDrawable,
            titleColor = textColor,
            horizontal = favoriteAlignment,
        )
    }
}
