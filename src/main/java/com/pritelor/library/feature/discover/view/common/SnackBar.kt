/*
 * Draws a custom snackbar for the discover screen: a see-through rounded container with an
 * optional leading icon, a one-line message and a tappable action label. It keeps no state, so
 * whoever places it decides when it shows or goes away.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme
import com.pritelor.library.feature.schedule.R

@Composable
fun SnackBar(
    message: String,
    actionLabel: String,
    @DrawableRes icon: Int? = null,
    actionClick: () -> Unit
) {
    // Padding comes before clip, so the margins sit outside the rounded shape. The 0.85 alpha
    // keeps the background partly see-through.
    Snackbar(
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen.discover_padding_medium),
                end = dimensionResource(id = R.dimen.discover_padding_medium),
                top = dimensionResource(id = R.dimen.discover_padding_small),
                bottom = dimensionResource(id = R.dimen.discover_padding_small)
            )
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.discover_container_radius)))
            .wrapContentHeight(),
        backgroundColor = colorResource(R.color.snackbar_background_color).copy(alpha = 0.85f)
    ) {
        // IntrinsicSize.Min caps this row at its tallest child's height, so the inner row's
        // fillMaxSize fills only that height, not all the space it is offered.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // With a null icon no Box is emitted and no space is held for it, so the text row gets
            // the full width.
            icon?.let {
                Box(
                    modifier = Modifier.padding(
                        dimensionResource(id = R.dimen.discover_padding_small)
                    )
                ) {
                    // A null contentDescription makes accessibility services treat the icon as
                    // decorative.
                    Icon(painterResource(id = icon), contentDescription = null, tint = colorResource(id = R.color.snackbar_icon_tint_color))
                }
            }

            // fillMaxSize together with SpaceBetween pushes the action label to the end edge.
            Row(
                modifier = Modifier
                    .padding(
                        dimensionResource(id = R.dimen.discover_padding_small)
                    )
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weights 3f and 1f split the width 3:1. For example, 200dp of free width gives
                // the message 150dp and the label 50dp. A longer message is cut to one line with
                // an ellipsis.
                Text(
                    text = message,
                    modifier = Modifier.weight(3f),
                    color = colorResource(id = R.color.snackbar_text_color),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    softWrap = false,
                )
                Text(
                    text = actionLabel,
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // An empty label still takes its weighted width and still reacts to
                            // taps, but then the callback is not run.
                            if (actionLabel.isNotEmpty())
                                actionClick()
                        },
                    color = colorResource(id = R.color.snackbar_action_label_color),
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

@Preview
@Composable
fun SnackBarPreview() {
    DiscoverScreenTheme {
        // The preview passes no icon, so only the text row is drawn, and its action does nothing.
        SnackBar(
            message = "Something went wrong",
            actionLabel = "Retry"
        ) {}
    }
}
