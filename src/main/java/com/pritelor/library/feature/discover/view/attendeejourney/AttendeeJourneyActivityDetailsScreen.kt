/*
 * Renders the details view of one attendee journey activity: a scrolling body with an optional
 * image, title, subtitle, status indicator, description and action link, plus a footer of status
 * buttons. The stateful entry point collects the view model's UI state and snackbar data as
 * lifecycle-aware state. It shows a snackbar each time that data changes, then hands everything to
 * a stateless overload. The stateless overload uses the detail view state to choose a loading
 * indicator, the body, or nothing. A footer button click sends a ChangeActivityStatus intent and
 * then a MarkActivityTrackEvent. An action link click becomes a Nav that goes to the discover
 * screen state's navigation handler.
 */
package com.pritelor.library.feature.discover.view.attendeejourney

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.library.feature.discover.analytics.MarkActivityStatus
import com.pritelor.library.feature.discover.analytics.MarkActivityTrackEvent
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity
import com.pritelor.library.feature.discover.semantics.attendeejourney.AttendeeJourneySemantics
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.util.setUndoActionLabel
import com.pritelor.library.feature.discover.util.toastMessage
import com.pritelor.library.feature.discover.view.common.LoadingIndicator
import com.pritelor.library.feature.discover.view.model.attendeejourney.ActivityDetailsViewState
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyActivityDetailsUiState
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyActivityDetailsViewModel
import com.pritelor.library.feature.discover.view.model.attendeejourney.snackbar.AttendeeJourneyDetailsSnackBarData
import com.pritelor.library.feature.discover.view.sections.attendeejourney.AttendeeJourneyActivityButtonSet
import com.pritelor.library.feature.discover.view.sections.attendeejourney.AttendeeJourneyActivityIndicator
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.state.rememberAttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.state.rememberDiscoverScreenState
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme
import com.pritelor.library.feature.discover.view.theme.boldFontFamily
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.pojo.Nav

/**
 * Stateful entry point. It collects the view model's flows with collectAsStateWithLifecycle, so
 * collection pauses while the lifecycle is below its active state. It builds the snackbar host,
 * the discover screen state and the section state, and passes them to the stateless overload.
 * onIntent is passed twice, once as the general intent handler and once as the status-click
 * handler, because ChangeActivityStatus is itself an intent.
 */
@Composable
fun AttendeeJourneyActivityDetailsScreen(
    modifier: Modifier = Modifier,
    theme: DiscoverTheme,
    listId: String?,
    attendeeJourneySemantics: AttendeeJourneySemantics,
    viewModel: AttendeeJourneyActivityDetailsViewModel,
    onIntent: (AttendeeJourneyActivityDetailsIntent) -> Unit,
    onTrack: (TrackEvent) -> Unit
) {
    val context = LocalContext.current
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackState = remember { SnackbarHostState() }
    val snackBarData = viewModel.snackBarData.collectAsStateWithLifecycle()
    // The discover state is used here only to supply onNavigate as the handler for action-link
    // clicks.
    val discoverState = rememberDiscoverScreenState(onIntent = {}, theme = theme)
    val sectionState = rememberAttendeeJourneySectionState(theme, attendeeJourneySemantics)

    // Keyed on the snackbar data value, so a new value cancels the running effect, including a
    // snackbar suspended in showSnackbar, and shows the new one. An equal value does not relaunch
    // the effect, and a null value shows nothing. When toastMessage returns null the message falls
    // back to an empty string. The showSnackbar result is ignored because the undo action is
    // handled by the custom content's onIntent.
    LaunchedEffect(snackBarData.value) {
        snackBarData.value?.let {
            snackState.showSnackbar(
                message = it.activityStatus.toastMessage(it.undo, attendeeJourneySemantics) ?: "",
                actionLabel = it.setUndoActionLabel(context)
            )
        }
    }

    // The method reference passed as onActionClick is remembered against discoverState, so
    // children get the same lambda instance across recompositions until the state object changes.
    AttendeeJourneyActivityDetailsScreen(
        modifier = modifier,
        listId = listId,
        viewState = state.value,
        sectionState = sectionState,
        snackState = snackState,
        snackBarData = snackBarData.value,
        onIntent = onIntent,
        onActionClick = remember(discoverState) { discoverState::onNavigate },
        onTrack = onTrack,
        onActivityStatusClick = onIntent
    )
}

/**
 * Stateless overload that takes every input as a parameter and keeps no state of its own, so it
 * can be driven directly with a fixed UI state.
 */
@Composable
fun AttendeeJourneyActivityDetailsScreen(
    modifier: Modifier = Modifier,
    listId: String?,
    viewState: AttendeeJourneyActivityDetailsUiState,
    sectionState: AttendeeJourneySectionState,
    snackState: SnackbarHostState,
    snackBarData: AttendeeJourneyDetailsSnackBarData?,
    onIntent: (AttendeeJourneyActivityDetailsIntent) -> Unit,
    onActionClick: (Nav) -> Unit,
    onTrack: (TrackEvent) -> Unit,
    onActivityStatusClick: (AttendeeJourneyActivityDetailsIntent.ChangeActivityStatus) -> Unit
) {
    // The bottom bar appears only when the state is Data and an activity is present. In every
    // other case the slot is empty and the Scaffold reserves no footer space.
    Scaffold(
        modifier = modifier.background(Color.Transparent),
        bottomBar = {
            if (viewState.detailViewState == ActivityDetailsViewState.Data) {
                viewState.attendeeJourneyActivity?.let {
                    // The button set reports a pair of (previous, next) statuses and a pair of
                    // ids. The intent takes both statuses and the first id, together with the view
                    // state captured at this composition and the listId. Tracking runs after the
                    // intent is sent. It records the previous status name and the activity's own
                    // id and title, sends an empty checklist title, and turns a null listId into
                    // an empty string.
                    ActivityDetailsFooter(
                        modifier = Modifier.wrapContentHeight(),
                        activity = it,
                        sectionState = sectionState,
                        onActivityStatusClick = { status, activityId ->
                            onActivityStatusClick(
                                AttendeeJourneyActivityDetailsIntent.ChangeActivityStatus(
                                    prevStatus = status.first,
                                    nextStatus = status.second,
                                    activityId = activityId.first,
                                    viewState = viewState,
                                    listId = listId
                                )
                            )

                            onTrack(
                                MarkActivityTrackEvent(
                                    MarkActivityStatus(
                                        checklistId = listId.orEmpty(),
                                        checklistTitle = "",
                                        activityId = it.id,
                                        activityTitle = it.title,
                                        activityStatus = status.first.name
                                    )
                                )
                            )
                        }
                    )
                }
            }
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackState,
                modifier = Modifier.background(Color.Transparent)
            ) {
                // The content is built from the screen's snackbar data parameter rather than the
                // host's SnackbarData, so the undo UI reflects the latest emitted value and sends
                // its intents with this listId.
                AttendeeJourneyActivityDetailsScreenSnackBarContent(
                    snackBarData = snackBarData,
                    onIntent = onIntent,
                    listId = listId
                )(it)
            }
        },
        backgroundColor = colorResource(com.xomodigital.azimov.R.color.default_main_bg)
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The body depends only on detailViewState. The Scaffold padding keeps the content
            // clear of the footer when the footer is shown.
            when (viewState.detailViewState) {
                ActivityDetailsViewState.Loading -> {
                    // Shown until the view model moves the state out of Loading.
                    LoadingIndicator()
                }
                ActivityDetailsViewState.Data -> {
                    // A Data state whose activity is null renders an empty box, the same as Empty.
                    viewState.attendeeJourneyActivity?.let {
                        ActivityDetailsBodyContent(
                            activity = it,
                            sectionState = sectionState,
                            onActionClick = onActionClick
                        )
                    }
                }
                ActivityDetailsViewState.Empty -> {
                    // Nothing is shown for an empty state
                }
            }
        }
    }
}

/**
 * Maps a domain activity and the themed section state onto the flat body overload. Each click
 * parses actionLink with Uri.parse and wraps the result in a Nav, so the link is read when the
 * user clicks, not when the screen is composed.
 */
@Composable
fun ActivityDetailsBodyContent(
    modifier: Modifier = Modifier,
    activity: AttendeeJourneyActivity,
    sectionState: AttendeeJourneySectionState,
    onActionClick: (Nav) -> Unit
) {
    ActivityDetailsBodyContent(
        modifier = modifier,
        pictureUrl = activity.pictureUrl,
        activityTitle = activity.title,
        activityTitleColor = sectionState.activityTitleTextColor,
        activitySubtitle = activity.subtitle,
        activitySubtitleColor = sectionState.activitySubtitleTextColor,
        activityDescription = activity.description,
        activityDescriptionColor = sectionState.activityDescriptionTextColor,
        sectionHeaderBackgroundColor = sectionState.activityDetailsSectionHeaderBackgroundColor,
        sectionHeaderTitleColor = sectionState.activityDetailsSectionHeaderTitleColor,
        activityActionTitle = activity.actionTitle,
        deeplinkUrlColor = sectionState.activityDetailsDeeplinkUrlTextColor,
        incompleteStatusLabel = sectionState.incompleteStatusTitle,
        incompleteStatusColor = sectionState.incompleteStatusColor,
        completedStatusLabel = sectionState.completedStatusTitle,
        completedStatusColor = sectionState.completedStatusColor,
        skippedStatusLabel = sectionState.skippedStatusTitle,
        skippedStatusColor = sectionState.skippedStatusColor,
        expiredStatusLabel = sectionState.expiredStatusTitle,
        expiredStatusColor = sectionState.expiredActivityStatusColor,
        isExpired = activity.isExpired,
        activityStatus = activity.status,
        onActivityActionClick = { onActionClick(Nav(Uri.parse(activity.actionLink))) }
    )
}

/**
 * Flat overload where every text, color and label is explicit. horizontalPadding defaults to
 * 16.dp. descriptionHeader defaults to a string resource that is resolved in the caller's
 * composition.
 */
@Composable
fun ActivityDetailsBodyContent(
    modifier: Modifier = Modifier,
    pictureUrl: String?,
    activityTitle: String,
    activityTitleColor: Color,
    activitySubtitle: String,
    activitySubtitleColor: Color,
    activityDescription: String,
    activityDescriptionColor: Color,
    sectionHeaderBackgroundColor: Color,
    sectionHeaderTitleColor: Color,
    activityActionTitle: String,
    deeplinkUrlColor: Color,
    incompleteStatusLabel: String,
    incompleteStatusColor: Color,
    completedStatusLabel: String,
    completedStatusColor: Color,
    skippedStatusLabel: String,
    skippedStatusColor: Color,
    expiredStatusLabel: String,
    expiredStatusColor: Color,
    isExpired: Boolean,
    activityStatus: ActivityStatus,
    horizontalPadding: Dp = 16.dp,
    descriptionHeader: String = stringResource(id = R.string.attendee_journey_activity_details_description_header),
    onActivityActionClick: () -> Unit
) {
    // One shared modifier, so the title, subtitle, header, description and action texts all line
    // up with the same horizontal inset.
    val defaultPadding = Modifier.padding(horizontal = horizontalPadding)

    // The whole column scrolls as one unit. Without a picture, the title would be the first
    // element, so it takes the top and horizontal system-bar insets. With a picture, no inset is
    // applied and the image starts at the column's top edge.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .then(
                if (pictureUrl.isNullOrEmpty()) {
                    // we need to add a window inset if no picture is set
                    Modifier.windowInsetsPadding(
                        insets = WindowInsets.systemBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
                    )
                } else {
                    // A bare Modifier leaves the chain unchanged.
                    Modifier
                }
            )
    ) {
        // This row stays empty when pictureUrl is null or blank, so only the spacer below
        // separates the title from the top.
        Row {
            if (!pictureUrl.isNullOrEmpty()) {
                // Crossfade makes the image fade in when the load finishes instead of appearing
                // abruptly.
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(pictureUrl)
                    .crossfade(true)
                    .build()

                // The height comes from a dimension resource and the width fills the column.
                // FillWidth scales the image to that width, so it may be cropped or leave space
                // vertically within the fixed height. The action title doubles as the content
                // description.
                AsyncImage(
                    model = request,
                    contentDescription = activityActionTitle,
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.attendee_journey_checklist_activity_image_height))
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
        // The spacers use the medium, smaller, large and small dimension resources to set the
        // vertical rhythm between sections.
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.discover_padding_medium)))
        Text(
            text = activityTitle,
            modifier = defaultPadding,
            fontSize = fontDimensionResource(R.dimen.activity_details_title_font),
            fontWeight = FontWeight.Bold,
            fontFamily = boldFontFamily,
            color = activityTitleColor
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.discover_padding_smaller)))
        Text(
            text = activitySubtitle,
            modifier = defaultPadding,
            fontSize = fontDimensionResource(R.dimen.activity_details_subtitle_font),
            color = activitySubtitleColor
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.discover_padding_smaller)))
        // This uses the medium padding resource instead of horizontalPadding, so changing
        // horizontalPadding does not move the indicator.
        AttendeeJourneyActivityIndicator(
            modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.discover_padding_medium)),
            status = activityStatus,
            incompleteStatusLabel = incompleteStatusLabel,
            incompleteStatusColor = incompleteStatusColor,
            completedStatusLabel = completedStatusLabel,
            completedStatusColor = completedStatusColor,
            skippedStatusLabel = skippedStatusLabel,
            skippedStatusColor = skippedStatusColor,
            expiredActivityStatusLabel = expiredStatusLabel,
            expiredActivityStatusColor = expiredStatusColor,
            isExpired = isExpired,
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.discover_padding_large)))
        // The header background fills the full width while its text keeps the shared horizontal
        // inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(sectionHeaderBackgroundColor)
        ) {
            Text(
                text = descriptionHeader,
                modifier = defaultPadding,
                fontSize = fontDimensionResource(R.dimen.activity_details_section_header_font),
                fontWeight = FontWeight.Bold,
                fontFamily = boldFontFamily,
                color = sectionHeaderTitleColor
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.discover_padding_small)))
        Text(
            text = activityDescription,
            modifier = defaultPadding,
            fontSize = fontDimensionResource(R.dimen.activity_details_description_font),
            color = activityDescriptionColor
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.discover_padding_small)))
        // The clickable Box wraps the padded text, so the padding area also triggers the action.
        // Each tap calls onActivityActionClick once.
        Box(modifier = Modifier.clickable { onActivityActionClick.invoke() }) {
            Text(
                text = activityActionTitle,
                modifier = defaultPadding,
                fontSize = fontDimensionResource(R.dimen.activity_details_deeplink_url_font),
                fontWeight = FontWeight.Bold,
                fontFamily = boldFontFamily,
                color = deeplinkUrlColor
            )
        }
    }
}

/**
 * The footer draws a full-width divider whose thickness comes from the smallest padding resource.
 * Below it sits the status button set in the DETAILS layout, inset by the medium and small padding
 * resources. The button set's status callback is passed through unchanged to the caller.
 */
@Composable
fun ActivityDetailsFooter(
    modifier: Modifier = Modifier,
    activity: AttendeeJourneyActivity,
    sectionState: AttendeeJourneySectionState,
    onActivityStatusClick: (Pair<ActivityStatus, ActivityStatus>, Pair<String, String>) -> Unit
) {
    Column(
        modifier = modifier
            .background(sectionState.activityDetailsBottomFooterBackgroundColor)
            .fillMaxWidth()
    ) {
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = sectionState.activityDetailsBottomFooterSeparatorColor,
            thickness = dimensionResource(R.dimen.discover_padding_smallest)
        )
        AttendeeJourneyActivityButtonSet(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.discover_padding_medium),
                    end = dimensionResource(R.dimen.discover_padding_medium),
                    top = dimensionResource(R.dimen.discover_padding_small),
                    bottom = dimensionResource(R.dimen.discover_padding_small)
                )
                .fillMaxWidth(),
            itemState = activity.status,
            activityId = activity.id,
            activityTitle = activity.title,
            completeButtonBackgroundColor = sectionState.completeButtonBackgroundColor,
            completeButtonTextColor = sectionState.completeButtonTextColor,
            completeButtonBorderColor = sectionState.completeButtonBorderColor,
            completeButtonTitle = sectionState.completeButtonTitle,
            skipButtonTextColor = sectionState.skipButtonTextColor,
            skipButtonBackgroundColor = sectionState.skipButtonBackgroundColor,
            skipButtonBorderColor = sectionState.skipButtonBorderColor,
            skipButtonTitle = sectionState.skipButtonTitle,
            undoCompleteButtonTextColor = sectionState.undoCompleteButtonTextColor,
            undoCompleteButtonBackgroundColor = sectionState.undoCompleteButtonBackgroundColor,
            undoCompleteButtonBorderColor = sectionState.undoCompleteButtonBorderColor,
            undoCompleteButtonTitle = sectionState.undoCompleteButtonTitle,
            isExpired = activity.isExpired,
            onButtonClick = onActivityStatusClick
        )
    }
}
