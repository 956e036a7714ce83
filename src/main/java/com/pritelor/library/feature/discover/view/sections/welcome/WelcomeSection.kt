/*
 * Renders the discover screen's welcome banner: a remote image over a solid background, with an
 * optional gradient layer and a stack of title, subtitle and action button on top. The first
 * overload reads WelcomeUiState and WelcomeSectionState, resolves colors, image height and
 * padding, and builds the click handler. It then hands plain values to the second overload, which
 * only lays them out. The image is loaded asynchronously through Coil's rememberAsyncImagePainter.
 * A button press reports the deep link string through onTrack and then navigates with a Nav built
 * from the parsed link.
 */
package com.pritelor.library.feature.discover.view.sections.welcome

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.util.gradientBackground
import com.pritelor.library.feature.discover.view.common.WelcomeText
import com.pritelor.library.feature.discover.view.model.welcome.WelcomeUiState
import com.pritelor.library.feature.discover.view.state.WelcomeSectionState
import com.pritelor.library.feature.discover.view.theme.boldFontFamily
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.pojo.Nav

@Composable
fun WelcomeSection(
    welcomeUiState: WelcomeUiState,
    welcomeSectionState: WelcomeSectionState,
    onActionClick: (Nav) -> Unit,
    onTrack: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val action = welcomeUiState.action
    // When there is no action or the action has no deep link, the click does nothing. Otherwise
    // onTrack receives the raw string before onActionClick receives the parsed Uri wrapped in Nav.
    val onClick = {
        action?.deepLink?.let {
            onTrack(it)
            onActionClick(Nav(Uri.parse(it)))
        }
    }
    val context = LocalContext.current
    // Crossfade makes the image fade in once loading completes, instead of appearing abruptly over
    // the background color.
    val backgroundPainter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(welcomeUiState.image?.url)
            .crossfade(true)
            .build()
    )
    // Keyed on welcomeSectionState, so the colors are computed again when a new section state
    // (e.g. after the theme loads) brings another gradient.
    val gradientColors = remember(welcomeSectionState) {
        welcomeSectionState.gradientColors()
    }
    val actionBarHeight = dimensionResource(id = androidx.appcompat.R.dimen.abc_action_bar_default_height_material)
    // Without keys this holds the first action bar height it saw, even if the dimension resource
    // later resolves to a different value.
    val topContentPadding = remember {
        actionBarHeight
    }

    // A missing image or image height falls back to 468, which the layout overload treats as dp.
    WelcomeSection(
        modifier = modifier,
        backgroundColor = welcomeSectionState.parseHexColor(welcomeUiState.bgColor),
        imageHeight = welcomeUiState.image?.height ?: 468,
        title = welcomeUiState.title,
        titleColor = welcomeSectionState.titleTextColor,
        subtitle = welcomeUiState.subtitle,
        subtitleColor = welcomeSectionState.subtitleTextColor,
        buttonText = action?.text,
        buttonTextColor = welcomeSectionState.buttonTextColor,
        buttonBackgroundColor = welcomeSectionState.buttonBackgroundColor,
        onButtonClick = { onClick() },
        painter = backgroundPainter,
        gradientEnabled = welcomeSectionState.transparencyLayerEnabled,
        gradientColors = gradientColors,
        topPadding = topContentPadding
    )
}

@Composable
fun WelcomeSection(
    backgroundColor: Color,
    imageHeight: Int,
    title: String?,
    titleColor: Color,
    subtitle: String?,
    subtitleColor: Color,
    buttonText: String?,
    buttonTextColor: Color,
    buttonBackgroundColor: Color,
    onButtonClick: () -> Unit,
    painter: AsyncImagePainter,
    gradientEnabled: Boolean,
    gradientColors: List<Color>,
    topPadding: Dp,
    modifier: Modifier = Modifier
) {
    // IntrinsicSize.Min sizes the Box to the minimum intrinsic height of its children, the taller
    // of the image and the text column. The column's fillMaxSize then stretches to that same
    // height, so the gradient covers the whole banner.
    Box(
        modifier = modifier
            .height(intrinsicSize = IntrinsicSize.Min)
            .fillMaxWidth()
            .background(backgroundColor)
    ) {

        // The image is declared first, so it draws beneath the column. Crop fills the full width
        // at imageHeight and trims whatever overflows.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .height(imageHeight.dp)
                .fillMaxWidth(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (gradientEnabled) {
                        Modifier.gradientBackground(gradientColors)
                    } else {
                        Modifier
                    }
                )
                .padding(
                    start = dimensionResource(id = R.dimen.discover_padding_medium),
                    top = topPadding,
                    end = dimensionResource(id = R.dimen.discover_padding_medium),
                    bottom = dimensionResource(id = R.dimen.discover_padding_medium)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This spacer adds a second action-bar height on top of topPadding, which the first
            // overload also sets to that height. The title therefore starts two bar heights below
            // the top.
            Spacer(
                modifier = Modifier.height(
                    dimensionResource(id = androidx.appcompat.R.dimen.abc_action_bar_default_height_material)
                )
            )
            // Each text block and its trailing spacer are skipped together, so a null title or
            // subtitle leaves no gap. An empty string still renders, with its spacer.
            if (title != null) {
                WelcomeText(
                    text = title,
                    fontSize = fontDimensionResource(id = R.dimen.discover_welcome_title_font),
                    textColor = titleColor,
                    lineHeight = 36.sp,
                    maxLines = 3,
                    fontFamily = boldFontFamily
                )
                Spacer(
                    modifier = Modifier.height(
                        dimensionResource(id = R.dimen.discover_padding_medium)
                    )
                )
            }
            if (subtitle != null) {
                WelcomeText(
                    text = subtitle,
                    fontSize = fontDimensionResource(id = R.dimen.discover_welcome_subtitle_font),
                    textColor = subtitleColor,
                    lineHeight = 24.sp,
                    maxLines = 6,
                )
                Spacer(
                    modifier = Modifier.height(
                        dimensionResource(id = R.dimen.discover_padding_medium)
                    )
                )
            }
            // Unlike the title and subtitle, the button is also hidden for an empty string. The
            // null check smart-casts buttonText to String for the Text below.
            if (!buttonText.isNullOrEmpty()) {
                Button(
                    onClick = onButtonClick,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = buttonBackgroundColor
                    )
                ) {

                    Text(text = buttonText, color = buttonTextColor)
                }
            }
        }
    }
}
