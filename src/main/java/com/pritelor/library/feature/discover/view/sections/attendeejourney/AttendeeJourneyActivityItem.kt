/*
 * Renders one attendee-journey activity as a clickable card: a picture, placeholder or divider on
 * top, then the title, optional subtitle and description, and a bottom row with a status indicator
 * and the status buttons. The first overload takes the section state, builds three button themes
 * and a details callback bound to the activity id and list id, then passes plain colors, labels
 * and themes to the second overload, which does all the drawing. A tap on the card runs the
 * details callback and then tracking, while taps on the status buttons go straight to the caller's
 * callback. The previews call the second overload directly with fixed values to show each status
 * and expiry case.
 */
package com.pritelor.library.feature.discover.view.sections.attendeejourney

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.pritelor.library.feature.discover.analytics.ActivityTrack
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import com.pritelor.library.feature.discover.domain.model.attendeejourney.AttendeeJourneyActivity
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.model.attendeejourney.ActivityButtonTheme
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState
import com.pritelor.library.feature.discover.view.theme.DiscoverScreenTheme
import com.pritelor.library.feature.discover.view.theme.boldFontFamily
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.pojo.Nav

/**
 * Entry point for callers that hold an AttendeeJourneySectionState: it turns that state into the
 * flat colors, labels and themes the drawing overload needs, so that overload never depends on the
 * section state type. listId is used only to build the details navigation target.
 */
@Composable
fun AttendeeJourneyActivityItem(
	modifier: Modifier = Modifier,
	listId: String,
	activity: AttendeeJourneyActivity,
	activitySectionState: AttendeeJourneySectionState,
	onStatusButtonClick: (Pair<ActivityStatus, ActivityStatus>, Pair<String, String>) -> Unit,
	onTrack: (ActivityTrack) -> Unit,
	toDetailsScreenClick: (Nav) -> Unit,
	showEmptyStateCover: Boolean = false,
	) {
	
	// remember is keyed on activitySectionState, so each theme is rebuilt whenever the section
	// state changes and reused on recompositions that pass the same state.
	val completeTheme = remember(activitySectionState) {
		ActivityButtonTheme(
			title = activitySectionState.completeButtonTitle,
			buttonTitleTextColor = activitySectionState.completeButtonTextColor,
			buttonBackgroundColor = activitySectionState.completeButtonBackgroundColor,
			buttonBorderColor = activitySectionState.completeButtonBorderColor
		)
	}
	// Built the same way as the complete theme, so all three themes come from the current section
	// state.
	val skipTheme = remember(activitySectionState) {
		ActivityButtonTheme(
			title = activitySectionState.skipButtonTitle,
			buttonTitleTextColor = activitySectionState.skipButtonTextColor,
			buttonBackgroundColor = activitySectionState.skipButtonBackgroundColor,
			buttonBorderColor = activitySectionState.skipButtonBorderColor
		)
	}
	val undoCompleteTheme = remember(activitySectionState) {
		ActivityButtonTheme(
			title = activitySectionState.undoCompleteButtonTitle,
			buttonTitleTextColor = activitySectionState.undoCompleteButtonTextColor,
			buttonBackgroundColor = activitySectionState.undoCompleteButtonBackgroundColor,
			buttonBorderColor = activitySectionState.undoCompleteButtonBorderColor
		)
	}
	
	// Wraps navigation into a no-argument lambda. activity.id and listId are read when the card is
	// tapped, and activitySectionState.detailsUri turns them into the value wrapped in Nav, so the
	// drawing overload only needs to invoke it.
	val onDetailsClick: () -> Unit = {
		toDetailsScreenClick.invoke(
			Nav(activitySectionState.detailsUri(activity.id, listId)),
		)
	}
	
	// Named arguments map section state fields onto the drawing overload. The expired color comes
	// from expiredActivityStatusColor, not from a field named like the other status colors.
	AttendeeJourneyActivityItem(
		modifier = modifier,
		activity = activity,
		titleColor = activitySectionState.activityTitleTextColor,
		subtitleColor = activitySectionState.activitySubtitleTextColor,
		descriptionColor = activitySectionState.activityDescriptionTextColor,
		incompleteStatusLabel = activitySectionState.incompleteStatusTitle,
		incompleteStatusColor = activitySectionState.incompleteStatusColor,
		completedStatusLabel = activitySectionState.completedStatusTitle,
		completedStatusColor = activitySectionState.completedStatusColor,
		skippedStatusLabel = activitySectionState.skippedStatusTitle,
		skippedStatusColor = activitySectionState.skippedStatusColor,
		expiredStatusLabel = activitySectionState.expiredStatusTitle,
		expiredStatusColor = activitySectionState.expiredActivityStatusColor,
		cardBottomBorderColor = activitySectionState.cardBottomBorderColor,
		completeButton = completeTheme,
		skipButton = skipTheme,
		undoCompleteButton = undoCompleteTheme,
		onStatusButtonClick = onStatusButtonClick,
		onTrack = onTrack,
		toDetailsScreenClick = onDetailsClick,
		showEmptyStateCover = showEmptyStateCover,
	)
	
}

/**
 * Draws the card from plain values only, which is why the previews can call it without a section
 * state. The skipped and expired color and label parameters are declared in a different order from
 * the others, so callers pass them by name.
 */
@Composable
fun AttendeeJourneyActivityItem(
	modifier: Modifier = Modifier,
	activity: AttendeeJourneyActivity,
	titleColor: Color,
	subtitleColor: Color,
	descriptionColor: Color,
	incompleteStatusLabel: String,
	incompleteStatusColor: Color,
	completedStatusLabel: String,
	completedStatusColor: Color,
	skippedStatusColor: Color,
	skippedStatusLabel: String,
	expiredStatusColor: Color,
	expiredStatusLabel: String,
	cardBottomBorderColor: Color,
	completeButton: ActivityButtonTheme,
	skipButton: ActivityButtonTheme,
	undoCompleteButton: ActivityButtonTheme,
	onStatusButtonClick: (Pair<ActivityStatus, ActivityStatus>, Pair<String, String>) -> Unit,
	onTrack: (ActivityTrack) -> Unit,
	toDetailsScreenClick: () -> Unit,
	showEmptyStateCover: Boolean = false,
	) {
	
	// The whole outer column is the tap target, so a tap anywhere outside the status buttons opens
	// details.
	Column(
		modifier = modifier.clickable {
			// Navigation is requested before the tracking event, so the details callback always
			// runs first on a tap.
			toDetailsScreenClick.invoke()
			// Every card tap sends one ActivityTrack with the activity id, its title and the fixed
			// type string "activity".
			onTrack.invoke(
				ActivityTrack(
					activity.id,
					activity.title,
					"activity"
				)
			)
		},
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		
		// Only one banner is shown, and a picture takes priority over the cover flag. For example,
		// pictureUrl "" with showEmptyStateCover true gives the placeholder, a non-empty
		// pictureUrl gives the picture whatever the flag is, and "" with the flag false gives the
		// divider.
		if (activity.pictureUrl.isNotEmpty()) {
			//show image when available
			val context = LocalContext.current
			// Coil request with crossfade on, so the picture fades in once it has loaded instead
			// of appearing at once.
			val imageRequest = ImageRequest.Builder(context)
				.data(activity.pictureUrl)
				.crossfade(true)
				.build()
			
			// Crop fills the full width at the fixed banner height and cuts off whatever
			// overflows. contentDescription comes from actionTitle, which may be empty.
			AsyncImage(
				model = imageRequest,
				contentDescription = activity.actionTitle,
				modifier = Modifier
					.height(
						dimensionResource(id = R.dimen.attendee_journey_checklist_activity_image_height)
					)
					.fillMaxWidth(),
				contentScale = ContentScale.Crop
			)
		} else if (showEmptyStateCover) {
			//show empty state placeholder as banner
			Image(
				painterResource(id = R.drawable.attendee_journey_empty_state_placeholder),
				contentDescription = activity.actionTitle,
				modifier = Modifier
					.height(
						dimensionResource(id = R.dimen.attendee_journey_checklist_activity_image_height)
					)
					.fillMaxWidth(),
				contentScale = ContentScale.Inside,
			)
		} else {
			//show divider line if no image available.
			Divider(
				thickness = dimensionResource(id = R.dimen.attendee_journey_checklist_item_divider_width),
				color = cardBottomBorderColor,
				modifier = Modifier
					.padding(bottom = dimensionResource(R.dimen.discover_padding_medium))
					.fillMaxWidth()
			)
		}
		
		// Padding is applied on all sides of the text block only; the banner above stays edge to
		// edge.
		Column(
			modifier = Modifier.padding(
				dimensionResource(R.dimen.discover_padding_medium)
			),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			//title
			Text(
				text = activity.title,
				color = titleColor,
				fontSize = fontDimensionResource(id = R.dimen.attendee_journey_checklist_activity_title_font),
				fontWeight = FontWeight.Bold,
				fontFamily = boldFontFamily,
				overflow = TextOverflow.Ellipsis,
				maxLines = 2
			)
			
			//subtitle
			if (activity.subtitle.isNotEmpty()) {
				// Skipped entirely when the subtitle is empty, so no gap is left behind: the top
				// padding is attached to this Text and disappears with it.
				Text(
					text = activity.subtitle,
					color = subtitleColor,
					fontSize = fontDimensionResource(id = R.dimen.attendee_journey_checklist_activity_subtitle_font),
					overflow = TextOverflow.Ellipsis,
					maxLines = 2,
					modifier = Modifier
						.padding(
							top = dimensionResource(R.dimen.discover_padding_smaller)
						),
				)
			}
			
			//description
			if (activity.description.isNotEmpty()) {
				// Same rule as the subtitle: an empty description adds neither text nor top
				// padding, and a long one is cut at two lines.
				Text(
					text = activity.description,
					color = descriptionColor,
					fontSize = fontDimensionResource(id = R.dimen.attendee_journey_checklist_activity_description_font),
					overflow = TextOverflow.Ellipsis,
					maxLines = 2,
					modifier = Modifier
						.padding(
							top = dimensionResource(R.dimen.discover_padding_smaller)
						),
				)
			}
		}
		
		//buttons bar
		Spacer(modifier = Modifier.weight(1f))
		
		// The row has no top padding; the spacing above comes from the text block's padding.
		// SpaceBetween puts the indicator at the start and the buttons at the end.
		Row(
			modifier = Modifier
				.padding(
					bottom = dimensionResource(R.dimen.discover_padding_medium),
					start = dimensionResource(R.dimen.discover_padding_medium),
					end = dimensionResource(R.dimen.discover_padding_medium)
				)
				.fillMaxWidth(),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically,
		) {
			
			// Status and expiry are passed separately, together with all four label and color
			// pairs; how the indicator picks among them is left to
			// AttendeeJourneyActivityIndicator.
			AttendeeJourneyActivityIndicator(
				status = activity.status,
				incompleteStatusLabel = incompleteStatusLabel,
				incompleteStatusColor = incompleteStatusColor,
				completedStatusLabel = completedStatusLabel,
				completedStatusColor = completedStatusColor,
				skippedStatusLabel = skippedStatusLabel,
				skippedStatusColor = skippedStatusColor,
				isExpired = activity.isExpired,
				expiredActivityStatusLabel = expiredStatusLabel,
				expiredActivityStatusColor = expiredStatusColor
			)
			// The three themes are spread into individual fields here. onStatusButtonClick is
			// handed over unchanged, so both status pairs given to it come from the button set,
			// not from this card.
			AttendeeJourneyActivityButtonSet(
				itemState = activity.status,
				activityId = activity.id,
				activityTitle = activity.title,
				completeButtonBackgroundColor = completeButton.buttonBackgroundColor,
				completeButtonTextColor = completeButton.buttonTitleTextColor,
				completeButtonBorderColor = completeButton.buttonBorderColor,
				completeButtonTitle = completeButton.title,
				skipButtonTextColor = skipButton.buttonTitleTextColor,
				skipButtonBackgroundColor = skipButton.buttonBackgroundColor,
				skipButtonBorderColor = skipButton.buttonBorderColor,
				skipButtonTitle = skipButton.title,
				undoCompleteButtonTextColor = undoCompleteButton.buttonTitleTextColor,
				undoCompleteButtonBackgroundColor = undoCompleteButton.buttonBackgroundColor,
				undoCompleteButtonBorderColor = undoCompleteButton.buttonBorderColor,
				undoCompleteButtonTitle = undoCompleteButton.title,
				isExpired = activity.isExpired,
				onButtonClick = onStatusButtonClick
			)
		}
	}
}

/**
 * Completed, not expired, with picture, subtitle and a description long enough to show the
 * two-line cut.
 */
@Composable
@Preview
fun AttendeeJourneyActivityItemCompletedNotExpiredPreview() {
	// location, locationInfo and time are required by the constructor but are not read by the
	// card, so placeholder values are enough.
	val activity = AttendeeJourneyActivity(
		id = "id",
		title = "Activity Title (multi-line, max 2.)",
		subtitle = "Subtitle (multi-line max. 2)",
		location = 0,
		locationInfo = null,
		time = null,
		description = "This is a description that can span multiple lines. Maximum of 2 lines before truncation. This is a description that can span multiple lines. Maximum of 2-3 lines before truncation.",
		pictureUrl = "https://www.grousemountain.com/media/W1siZiIsIjIwMTcvMDgvMDgvMTEvMTEvMjIvZDc3OTQ4NzYtMWJkZS00NTExLTk3NzQtNjJlYmY0YjFhMDI0L2dyb3VzZS1ncmluZC1tYWluLkpQRyJdXQ?sha=87cc9a6bfb804b29",
		contextTitle = "",
		actionTitle = "",
		status = ActivityStatus.COMPLETED,
		isExpired = false
	)
	// The preview button themes are the same in every preview, so differences between previews
	// come only from the activity values.
	val completeButton = ActivityButtonTheme(
		title = "Complete",
		buttonTitleTextColor = Color.Blue,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	val skipButton = ActivityButtonTheme(
		title = "Skip",
		buttonTitleTextColor = Color.Gray,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	val undoCompleteButton = ActivityButtonTheme(
		title = "Undo Complete",
		buttonTitleTextColor = Color.Black,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	
	// The card is wrapped in DiscoverScreenTheme so it renders inside the same theme as the screen
	// code.
	DiscoverScreenTheme {
		// All callbacks are no-ops, so taps in the preview do nothing; showEmptyStateCover keeps
		// its default false.
		AttendeeJourneyActivityItem(
			activity = activity,
			titleColor = Color.LightGray,
			subtitleColor = Color.LightGray,
			descriptionColor = Color.LightGray,
			incompleteStatusLabel = "Available",
			incompleteStatusColor = Color.Black,
			completedStatusLabel = "Completed",
			completedStatusColor = Color.Blue,
			skippedStatusColor = Color.Yellow,
			skippedStatusLabel = "Skipped",
			expiredStatusColor = Color.Red,
			expiredStatusLabel = "Expired",
			cardBottomBorderColor = Color.Black,
			completeButton = completeButton,
			skipButton = skipButton,
			undoCompleteButton = undoCompleteButton,
			onTrack = {},
			onStatusButtonClick = { _, _ -> },
			toDetailsScreenClick = {}
		)
	}
}

/**
 * Skipped, not expired: same content as the completed preview, with only the status changed.
 */
@Composable
@Preview
fun AttendeeJourneyActivityItemPreviewSkippedNotExpired() {
	val activity = AttendeeJourneyActivity(
		id = "id",
		title = "Activity Title (multi-line, max 2.)",
		subtitle = "Subtitle (multi-line max. 2)",
		location = 0,
		locationInfo = null,
		time = null,
		description = "This is a description that can span multiple lines. Maximum of 2 lines before truncation. This is a description that can span multiple lines. Maximum of 2-3 lines before truncation.",
		pictureUrl = "https://www.grousemountain.com/media/W1siZiIsIjIwMTcvMDgvMDgvMTEvMTEvMjIvZDc3OTQ4NzYtMWJkZS00NTExLTk3NzQtNjJlYmY0YjFhMDI0L2dyb3VzZS1ncmluZC1tYWluLkpQRyJdXQ?sha=87cc9a6bfb804b29",
		contextTitle = "",
		actionTitle = "",
		status = ActivityStatus.SKIPPED,
		isExpired = false
	)
	val completeButton = ActivityButtonTheme(
		title = "Complete",
		buttonTitleTextColor = Color.Blue,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	val skipButton = ActivityButtonTheme(
		title = "Skip",
		buttonTitleTextColor = Color.Gray,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	val undoCompleteButton = ActivityButtonTheme(
		title = "Undo Complete",
		buttonTitleTextColor = Color.Black,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	
	
	DiscoverScreenTheme {
		AttendeeJourneyActivityItem(
			activity = activity,
			titleColor = Color.LightGray,
			subtitleColor = Color.LightGray,
			descriptionColor = Color.LightGray,
			incompleteStatusLabel = "Available",
			incompleteStatusColor = Color.Black,
			completedStatusLabel = "Completed",
			completedStatusColor = Color.Blue,
			skippedStatusColor = Color.Yellow,
			skippedStatusLabel = "Skipped",
			expiredStatusColor = Color.Red,
			expiredStatusLabel = "Expired",
			cardBottomBorderColor = Color.Black,
			completeButton = completeButton,
			skipButton = skipButton,
			undoCompleteButton = undoCompleteButton,
			onTrack = {},
			onStatusButtonClick = { _, _ -> },
			toDetailsScreenClick = {}
		)
	}
}

/**
 * Incomplete, not expired, with an empty subtitle, which shows the description directly under the
 * title with no subtitle gap.
 */
@Composable
@Preview
fun AttendeeJourneyActivityItemInCompletedNotExpiredPreview() {
	val activity = AttendeeJourneyActivity(
		id = "id",
		title = "Activity Title (multi-line, max 2.)",
		subtitle = "",
		location = 0,
		locationInfo = null,
		time = null,
		description = "This is a description that can span multiple lines. Maximum of 2 lines before truncation. This is a description that can span multiple lines. Maximum of 2-3 lines before truncation.",
		pictureUrl = "https://www.grousemountain.com/media/W1siZiIsIjIwMTcvMDgvMDgvMTEvMTEvMjIvZDc3OTQ4NzYtMWJkZS00NTExLTk3NzQtNjJlYmY0YjFhMDI0L2dyb3VzZS1ncmluZC1tYWluLkpQRyJdXQ?sha=87cc9a6bfb804b29",
		contextTitle = "",
		actionTitle = "",
		status = ActivityStatus.INCOMPLETE,
		isExpired = false
	)
	val completeButton = ActivityButtonTheme(
		title = "Complete",
		buttonTitleTextColor = Color.Blue,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	val skipButton = ActivityButtonTheme(
		title = "Skip",
		buttonTitleTextColor = Color.Gray,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	val undoCompleteButton = ActivityButtonTheme(
		title = "Undo Complete",
		buttonTitleTextColor = Color.Black,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	
	DiscoverScreenTheme {
		AttendeeJourneyActivityItem(
			activity = activity,
			titleColor = Color.LightGray,
			subtitleColor = Color.LightGray,
			descriptionColor = Color.LightGray,
			incompleteStatusLabel = "Available",
			incompleteStatusColor = Color.Black,
			completedStatusLabel = "Completed",
			completedStatusColor = Color.Blue,
			skippedStatusColor = Color.Yellow,
			skippedStatusLabel = "Skipped",
			expiredStatusColor = Color.Red,
			expiredStatusLabel = "Expired",
			cardBottomBorderColor = Color.Black,
			completeButton = completeButton,
			skipButton = skipButton,
			undoCompleteButton = undoCompleteButton,
			onTrack = {},
			onStatusButtonClick = { _, _ -> },
			toDetailsScreenClick = {}
		)
	}
}

/**
 * Incomplete with an empty pictureUrl; since showEmptyStateCover is left false, this exercises the
 * divider branch, not the placeholder.
 */
@Composable
@Preview
fun AttendeeJourneyActivityItemInCompletedNotExpiredWithoutImagePreview() {
	// An empty actionTitle matters little here, because the divider branch never uses it as a
	// content description.
	val activity = AttendeeJourneyActivity(
		id = "id",
		title = "Activity Title (multi-line, max 2.)",
		subtitle = "Subtitle (multi-line max. 2)",
		location = 0,
		locationInfo = null,
		time = null,
		description = "This is a description that can span multiple lines. Maximum of 2 lines before truncation. This is a description that can span multiple lines. Maximum of 2-3 lines before truncation.",
		pictureUrl = "",
		contextTitle = "",
		actionTitle = "",
		status = ActivityStatus.INCOMPLETE,
		isExpired = false
	)
	val completeButton = ActivityButtonTheme(
		title = "Complete",
		buttonTitleTextColor = Color.Blue,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	val skipButton = ActivityButtonTheme(
		title = "Skip",
		buttonTitleTextColor = Color.Gray,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	val undoCompleteButton = ActivityButtonTheme(
		title = "Undo Complete",
		buttonTitleTextColor = Color.Black,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	
	DiscoverScreenTheme {
		AttendeeJourneyActivityItem(
			activity = activity,
			titleColor = Color.LightGray,
			subtitleColor = Color.LightGray,
			descriptionColor = Color.LightGray,
			incompleteStatusLabel = "Available",
			incompleteStatusColor = Color.Black,
			completedStatusLabel = "Completed",
			completedStatusColor = Color.Blue,
			skippedStatusColor = Color.Yellow,
			skippedStatusLabel = "Skipped",
			expiredStatusColor = Color.Red,
			expiredStatusLabel = "Expired",
			cardBottomBorderColor = Color.Black,
			completeButton = completeButton,
			skipButton = skipButton,
			undoCompleteButton = undoCompleteButton,
			onTrack = {},
			onStatusButtonClick = { _, _ -> },
			toDetailsScreenClick = {},
		)
	}
}

/**
 * Incomplete and expired: isExpired is true while the status stays INCOMPLETE, showing how the
 * indicator and buttons handle expiry with a status that is still open.
 */
@Composable
@Preview
fun AttendeeJourneyActivityItemInCompletedExpiredPreview() {
	// Picture and text match the other previews, so only the expiry flag differs from the
	// incomplete preview with a picture.
	val activity = AttendeeJourneyActivity(
		id = "id",
		title = "Activity Title (multi-line, max 2.)",
		subtitle = "Subtitle (multi-line max. 2)",
		location = 0,
		locationInfo = null,
		time = null,
		description = "This is a description that can span multiple lines. Maximum of 2 lines before truncation. This is a description that can span multiple lines. Maximum of 2-3 lines before truncation.",
		pictureUrl = "https://www.grousemountain.com/media/W1siZiIsIjIwMTcvMDgvMDgvMTEvMTEvMjIvZDc3OTQ4NzYtMWJkZS00NTExLTk3NzQtNjJlYmY0YjFhMDI0L2dyb3VzZS1ncmluZC1tYWluLkpQRyJdXQ?sha=87cc9a6bfb804b29",
		contextTitle = "",
		actionTitle = "",
		status = ActivityStatus.INCOMPLETE,
		isExpired = true
	)
	val completeButton = ActivityButtonTheme(
		title = "Complete",
		buttonTitleTextColor = Color.Blue,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	val skipButton = ActivityButtonTheme(
		title = "Skip",
		buttonTitleTextColor = Color.Gray,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	val undoCompleteButton = ActivityButtonTheme(
		title = "Undo Complete",
		buttonTitleTextColor = Color.Black,
		buttonBackgroundColor = Color.White,
		buttonBorderColor = Color.LightGray
	)
	
	DiscoverScreenTheme {
		AttendeeJourneyActivityItem(
			activity = activity,
			titleColor = Color.LightGray,
			subtitleColor = Color.LightGray,
			descriptionColor = Color.LightGray,
			incompleteStatusLabel = "Available",
			incompleteStatusColor = Color.Black,
			completedStatusLabel = "Completed",
			completedStatusColor = Color.Blue,
			skippedStatusColor = Color.Yellow,
			skippedStatusLabel = "Skipped",
			expiredStatusColor = Color.Red,
			expiredStatusLabel = "Expired",
			cardBottomBorderColor = Color.Black,
			completeButton = completeButton,
			skipButton = skipButton,
			undoCompleteButton = undoCompleteButton,
			onTrack = {},
			onStatusButtonClick = { _, _ -> },
			toDetailsScreenClick = {},
		)
	}
}
