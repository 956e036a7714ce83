/*
 * One entity card of an entities container: the entity drawn by EntityItem in the container's
 * layout (picture shape and ratio, text alignment and colours, favorite position). A tap opens the
 * entity's page ("/index" with its id as serial) at once, then reports the tap with the entity's
 * original serial and details display type, read from the event database off the main thread.
 */
package com.pritelor.library.feature.discover.view.sections.entity

import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.pritelor.library.feature.discover.analytics.EntityTrack
import com.pritelor.library.feature.discover.view.state.EntitiesSectionState
import com.pritelor.library.feature.schedule.asDataObject
import com.pritelor.library.feature.schedule.view.model.EntityViewModel
import com.xomodigital.azimov.pojo.Nav
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UnusedParameter") // the section state is the entities container's, as every card gets it
@Composable
internal fun EntityContent(
    entity: EntityViewModel,
    entitiesSectionState: EntitiesSectionState,
    imageLayout: ImageLayout,
    hasImage: Boolean,
    containerBackgroundColor: Color,
    modifier: Modifier = Modifier,
    onItemClick: (Nav) -> Unit,
    onTrack: (EntityTrack) -> Unit,
    placeHolderDrawable: Drawable?,
    textAlign: TextAlign,
    imageRatio: Float,
    minLine: Dp,
    textColor: Color,
    speakerTextColor: Color,
    horizontalAlignment: Alignment.Horizontal,
) {
    val scope = rememberCoroutineScope()
    EntityItem(
        item = entity,
        modifier = modifier.background(containerBackgroundColor),
        layout = imageLayout,
        showImage = hasImage,
        onClick = { item ->
            onItemClick(Nav("/index").apply { serial = item.id.id })
            scope.launch {
                val dataObject = withContext(Dispatchers.IO) { item.id.asDataObject() }
                onTrack(
                    EntityTrack(
                        id = item.id.id,
                        serial = dataObject?.original_serial(),
                        title = item.title,
                        type = "entity",
                        detailsDisplayType = dataObject?.detailsDisplayType ?: "et",
                    )
                )
            }
        },
        drawable = placeHolderDrawable,
        textAlign = textAlign,
        aspectRatio = imageRatio,
        spacerHeight = minLine,
        titleColor = textColor,
        subtitleColor = speakerTextColor,
        horizontal = horizontalAlignment,
    )
}
