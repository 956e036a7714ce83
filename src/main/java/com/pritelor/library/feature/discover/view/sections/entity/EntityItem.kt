/*
 * Renders one entity as a clickable column with an optional image, a bold title, an optional
 * subtitle and a favorite toggle pinned to the bottom. When the model has a picture URL, Coil
 * loads the image and the supplied drawable serves as its placeholder; otherwise the drawable
 * itself is drawn as a bitmap. ImageLayout chooses between a full-width rectangle and an inset
 * circle, and it also decides whether a spacer separates the image from the title. The favorite
 * control is a classic Android view hosted through AndroidView, created only when the
 * composition's context is an Activity. The private previews exercise these combinations inside
 * fixed-size cards.
 */
package com.pritelor.library.feature.discover.view.sections.entity

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.Space
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.core.model.ObjectType
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme
import com.pritelor.library.feature.discover.view.theme.boldFontFamily
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.model.DefaultEntityViewModel
import com.pritelor.library.feature.schedule.view.model.EntityViewModel
import com.xomodigital.azimov.model.Index
import com.xomodigital.azimov.util.toBitmap
import com.xomodigital.azimov.view.FavoriteView

/**
 * Defines what is used as a container with an image for the [EntityItem].
 */
public enum class ImageLayout {
    /**
     * Entity item has square shape layout.
     */
    SQUARE,

    /**
     * Entity item has round shape layout.
     */
    ROUND
}

/**
 * Provides a UI Layout for an Event Entity to be used as an item.
 *
 * @param item view model data object of type [EntityViewModel]
 * @param modifier configurable [Modifier]
 * @param layout type of [ImageLayout] to be used
 * @param onClick action lambda handling onClick properly
 * @param showImage defines whether image for EntityItem should  be drawn
 * @param drawable a placeholder for loaded image
 * @param textAlign sets alignment of entity title and subtitle texts
 * @param aspectRatio presents defined aspect ratio of image
 * @param horizontal sets horizontal position of item's favorite button
 * @param spacerHeight sets height of spacer between image and title
 * @param titleColor sets value of color to entity title
 * @param subtitleColor sets value of color to entity subtitle
 */
@Composable
public fun EntityItem(
    item: EntityViewModel,
    modifier: Modifier = Modifier,
    layout: ImageLayout = ImageLayout.SQUARE,
    showImage: Boolean = true,
    onClick: (EntityViewModel) -> Unit = {},
    drawable: Drawable? = null,
    textAlign: TextAlign = TextAlign.Center,
    aspectRatio: Float = 1f,
    spacerHeight: Dp = 4.dp,
    titleColor: Color = colorResource(R.color.discover_entities_title_text_color),
    subtitleColor: Color = colorResource(R.color.discover_container_subtitle_text_color),
    horizontal: Alignment.Horizontal = Alignment.End
) {
    // The whole column is one click target and passes the same item back to onClick, so callers
    // can share a single handler across a list.
    Column(
        modifier = modifier.clickable { onClick(item) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When showImage is false, the image block is skipped entirely. For SQUARE the spacer
        // below still runs, so the title then starts spacerHeight below the top.
        if (showImage) {
            // aspectRatio takes its size from the width the parent allows. For example, a
            // 250dp-wide card with 4/3f gives an image area of 250 by 187.5dp.
            var imageModifier = Modifier
                .aspectRatio(aspectRatio)
                .fillMaxWidth()

            // Padding comes before clip, so the circle is cut from the area inside the 16dp inset.
            // CircleShape rounds corners by half the shorter side, so only an aspectRatio of 1
            // gives a true circle and other ratios give a pill shape.
            if (layout == ImageLayout.ROUND) {
                imageModifier = imageModifier
                    .padding(16.dp)
                    .clip(CircleShape)
            }
            // With a URL, Coil shows the drawable until the image arrives and then crossfades to
            // it. Crop fills the whole area and trims any overflow. A null drawable simply means
            // no placeholder is shown.
            if (item.pictureUrl != null) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .placeholder(drawable)
                        .data(item.pictureUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = imageModifier,
                    contentScale = ContentScale.Crop
                )
            } else {
                // Without a URL, the drawable is converted to a bitmap. If that conversion yields
                // null, nothing is emitted and the image area takes no space. Inside shrinks a
                // large bitmap to fit but never enlarges a small one.
                drawable.toBitmap()?.asImageBitmap()?.let { bitmap ->
                    Image(
                        bitmap = bitmap,
                        contentDescription = null,
                        modifier = imageModifier,
                        contentScale = ContentScale.Inside
                    )
                }
            }
        }
        // ROUND already surrounds the circle with 16dp of padding, so the extra spacer is added
        // only for SQUARE, where the image runs edge to edge.
        if (layout != ImageLayout.ROUND) {
            Spacer(Modifier.height(spacerHeight))
        }
        // The 16dp horizontal padding matches the inset of a round image. Titles longer than two
        // lines are cut with an ellipsis.
        Text(
            item.title, modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            color = titleColor,
            fontSize = R.dimen.schedule_v2_secondary_text_size.fontDimensionResource(),
            fontWeight = FontWeight.Bold,
            fontFamily = boldFontFamily,
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        // A null subtitle emits nothing, so the title is followed directly by the weighted spacer.
        // A non-null empty string still produces a Text that takes one line of height.
        item.subtitle?.let {
            Text(
                it, modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                color = subtitleColor,
                fontSize = R.dimen.schedule_v2_session_recommended_text_size
                    .fontDimensionResource(),
                textAlign = textAlign,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        // The weighted spacer absorbs any leftover column height, which pushes the favorite view
        // to the bottom when the height is bounded, as in the fixed-size preview cards. Under
        // unbounded height it adds nothing.
        Spacer(Modifier.weight(1f))
        // factory runs only when the view is first created; keying on the item id recreates the
        // view when the id changes, so initFavoriteViewWith runs again for the new item. scale
        // enlarges the view only when drawn; its layout bounds stay at their unscaled size.
        key(item.id.id) {
        AndroidView(
            factory = { context ->
                if (context is Activity) {
                    FavoriteView(context).apply {
                        val entityTypeString = ""
                        // The entity id is converted with toLong before being wrapped in Index;
                        // the previews' id "1" becomes 1. If the id is text, toLong throws on
                        // anything that isn't a whole number within Long range.
                        initFavoriteViewWith(
                            Index(item.id.id.toLong()),
                            entityTypeString,
                            context,
                            false
                        )
                    }
                } else {
                    // Space draws nothing but still takes the padded slot, so the layout keeps the
                    // same shape without a favorite view.
                    Space(context)
                }
            },
            modifier = Modifier
                .align(horizontal)
                .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                .scale(1.5f)
        )
        }
    }
}

/* Next are the Preview List of the most recognized use cases for this EntityItem */

/**
 * A demo item layout to show to clients
 */
@Preview
@Composable
private fun DarkConciseDemoItemPreview() {
    // Every preview uses the same test identifier, so all of them would bind a favorite view to
    // the same Index value.
    val id = ObjectIdentifier(ObjectType("test"), "1")
    val demo1 = DefaultEntityViewModel(
        "Title here. Keep it concise and clear (Up to 2 lines)",
        "",
        "Venue name",
        id
    )
    DiscoverScreenTheme(darkTheme = true) {
        // The fixed 330dp height bounds the column, which lets the weighted spacer push the
        // favorite slot to the card's bottom edge.
        Card(Modifier.height(330.dp).width(250.dp)) {
            val drawable = AppCompatResources.getDrawable(
                LocalContext.current, R.drawable.exhibitor3
            )
            // With a 250dp-wide card and 4/3f, the image takes 187.5dp of height, leaving about
            // 142dp for the spacer, text and favorite slot.
            EntityItem(
                item = demo1,
                layout = ImageLayout.SQUARE,
                drawable = drawable,
                textAlign = TextAlign.Start,
                aspectRatio = 4 / 3f
            )
        }
    }
}

/**
 * A demo item layout to show that our components do not have similar text on dark mode.
 */
@Preview
@Composable
private fun DarkSpeakerItemPreview() {
    DiscoverScreenTheme(darkTheme = true) {
        // The arguments are identical to DarkConciseDemoItemPreview; building the model inside the
        // theme lambda instead of before it does not change what is rendered.
        val demo1 = DefaultEntityViewModel(
            "Title here. Keep it concise and clear (Up to 2 lines)",
            "",
            "Venue name",
            ObjectIdentifier(ObjectType("test"), "1")
        )
        Card(Modifier.height(330.dp).width(250.dp)) {
            val drawable = AppCompatResources.getDrawable(
                LocalContext.current, R.drawable.exhibitor3
            )
            EntityItem(
                item = demo1,
                layout = ImageLayout.SQUARE,
                drawable = drawable,
                textAlign = TextAlign.Start,
                aspectRatio = 4 / 3f
            )
        }
    }
}

/**
 * A demo item layout that shows a No Image case with OneLine title and NoTxt Subtitle
 */
@Preview
@Composable
private fun NoImageDemoItemPreview() {
    val id = ObjectIdentifier(ObjectType("test"), "1")
    val demo1 = DefaultEntityViewModel(
        "Title here. Keep it concise and clear (Up to 2 lines)",
        "",
        "Venue name",
        id
    )
    DiscoverScreenTheme(darkTheme = true) {
        // At 100dp high with no image, the spacer, the title lines and the favorite slot must all
        // fit in the card.
        Card(Modifier.height(100.dp).width(250.dp)) {
            val drawable = AppCompatResources.getDrawable(
                LocalContext.current, R.drawable.exhibitor3
            )
            // The drawable is passed but never used, because showImage = false skips the whole
            // image block, placeholder included.
            EntityItem(
                item = demo1,
                layout = ImageLayout.SQUARE,
                showImage = false,
                drawable = drawable,
                textAlign = TextAlign.Start,
                aspectRatio = 4 / 3f
            )
        }
    }
}

/**
 * A demo item layout with a 4:3 image and start-aligned text.
 */
@Preview
@Composable
private fun DemoItemPreviewImageAspect4By3AndStartAlignText() {
    val id = ObjectIdentifier(ObjectType("test"), "1")
    val demo2 = DefaultEntityViewModel(
        "Make new connections with meetups, powered by Braindate. Join us now.",
        "",
        "Moscone South, Halls ABC, Campground",
        id
    )
    // No darkTheme argument is given, so DiscoverScreenTheme's own default applies here.
    DiscoverScreenTheme {
        Card(Modifier.height(330.dp).width(250.dp)) {
            val drawable = AppCompatResources.getDrawable(
                LocalContext.current, R.drawable.exhibitor3
            )
            EntityItem(
                item = demo2,
                layout = ImageLayout.SQUARE,
                drawable = drawable,
                textAlign = TextAlign.Start,
                aspectRatio = 4 / 3f
            )
        }
    }
}


/**
 * A demo item layout that shows an exhibitor without a subtitle.
 */
@Suppress("FunctionName")
@Preview
@Composable
private fun ExhibitorNoSubtitleFavoritedItemPreview() {
    // This preview and the following ones pass no drawable, so an image appears only if the model
    // supplies a pictureUrl. Otherwise the result depends on toBitmap with a null receiver.
    DiscoverScreenTheme {
        val item = DefaultEntityViewModel(
            "Title here. Keep it concise and clear (Up to 2 lines)",
            null,
            "Moscone South, Halls ABC, Campground",
            ObjectIdentifier(ObjectType("test"), "1")
        )
        // With a 200dp width and the default aspectRatio of 1, a square image would be 200 by
        // 200dp, leaving 150dp for text and the favorite slot.
        Card(Modifier.height(350.dp).width(200.dp)) {
            EntityItem(
                item = item,
                layout = ImageLayout.SQUARE,
            )
        }
    }
}

/**
 * A demo item layout that shows how it would look like a long title.
 */
@Suppress("FunctionName")
@Preview
@Composable
private fun ExhibitorLongTitleItemPreview() {
    DiscoverScreenTheme {
        val item = DefaultEntityViewModel(
            "This is a longer title Moscone South, Halls ABC, Campground",
            null,
            "",
            ObjectIdentifier(ObjectType("test"), "1")
        )
        Card(Modifier.height(350.dp).width(200.dp)) {
            // A long title here wraps to two lines and is then ellipsized by the maxLines limit on
            // the title Text.
            EntityItem(item = item, layout = ImageLayout.SQUARE)
        }
    }
}

/**
 * A demo item layout that shows how it would look a really long subtitle.
 */
@Suppress("FunctionName")
@Preview
@Composable
private fun ExhibitorExplanatoryDescriptionsItemPreview() {
    DiscoverScreenTheme {
        val item = DefaultEntityViewModel(
            "This is a title",
            "This is a short subtitle",
            "This is an explanatory description that can go on as long as the client likes it to be but \"TRY to make it brief\".",
            ObjectIdentifier(ObjectType("test"), "1")
        )
        Card(Modifier.height(350.dp).width(200.dp)) {
            // Only title and subtitle are drawn by EntityItem, so any other text on the model
            // never appears in this preview.
            EntityItem(item = item, layout = ImageLayout.SQUARE)
        }
    }
}

/**
 * A demo item layout that shows how a speaker would look like with a long title.
 */
@Suppress("FunctionName")
@Preview
@Composable
private fun SpeakerOneLineTitleItemPreview() {
    DiscoverScreenTheme {
        val item = DefaultEntityViewModel(
            "This is a title",
            null,
            "Moscone South, Halls ABC, Campground",
            ObjectIdentifier(ObjectType("test"), "1")
        )
        Card(Modifier.height(330.dp).width(250.dp)) {
            // A one-line title leaves more of the 330dp height to the weighted spacer, so the
            // favorite slot stays at the bottom edge.
            EntityItem(item = item, layout = ImageLayout.SQUARE)
        }
    }
}

/**
 * A demo item layout that shows how a favorite speaker would look like with a long subtitle.
 */
@Suppress("FunctionName")
@Preview
@Composable
private fun FavoriteSpeakerLongSubtitleItemPreview() {
    DiscoverScreenTheme {
        val item = DefaultEntityViewModel(
            "This is a title",
            null,
            "",
            ObjectIdentifier(ObjectType("test"), "1")
        )
        Card(Modifier.height(340.dp).width(200.dp)) {
            // At 340dp high and 200dp wide, a 200dp square image would leave 140dp for the spacer,
            // title, subtitle and favorite slot.
            EntityItem(item = item, layout = ImageLayout.SQUARE)
        }
    }
}
