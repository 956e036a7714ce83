/*
 * Renders one session row in Compose by inflating a View-based row layout through
 * AndroidViewBinding and filling it from a ScheduleSessionViewModel. SessionItem formats the day
 * and time once, wires the action container a single time through setInitial, then on every update
 * runs the extra-data bindings and the set* helpers that show, hide and style each view. Clicking
 * the row builds a Nav for "/event" carrying the item's id, hands it to onItemClick and launches
 * trackSession on backgroundScope. The helpers touch only the binding or list they receive and
 * share no other state.
 */
package com.pritelor.library.feature.discover.view.sections.sessions

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.bumptech.glide.Glide
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionType
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.actions.integration.view.PrimaryActionLayoutManager
import com.pritelor.library.feature.discover.analytics.SessionTrack
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.actions.config.ActionLayoutConfig
import com.pritelor.library.feature.schedule.databinding.ScheduleV2SessionRowBinding
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import com.pritelor.library.feature.schedule.view.model.ScheduleSessionViewModel
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.pritelor.library.feature.schedule.view.widget.gone
import com.pritelor.library.feature.schedule.view.widget.visible
import com.pritelor.library.feature.schedule.view.widget.extra.ExtraDataBinding
import com.pritelor.library.feature.schedule.view.widget.extra.HighlightedSessionViewBinding
import com.pritelor.library.feature.schedule.view.widget.extra.SessionStatusViewBinding
import com.pritelor.library.feature.schedule.view.widget.extra.TypePhraseViewBinding
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.pojo.Nav
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun SessionItem(
    modifier: Modifier = Modifier,
    item: ScheduleSessionViewModel,
    actionViewRecycler: ActionViewRecycler,
    actionModelOnClick: (actionModel: ActionModel) -> Unit,
    actionLayoutConfig: ActionLayoutConfig,
    dateFormatter: ScheduleDateFormatter,
    semantics: ScheduleSemantics,
    theme: ScheduleTheme,
    showDate: Boolean = false,
    onItemClick: (nav: Nav) -> Unit,
    onTrack: (sessionTrack: SessionTrack) -> Unit,
    backgroundScope: CoroutineScope,
    extraDataList: List<ExtraDataBinding> = listOf(
        SessionStatusViewBinding(),
        HighlightedSessionViewBinding(
            theme = theme,
            semantics = semantics,
            false),
        TypePhraseViewBinding()
    ),
) {
    // remember is keyed on the item's day and times, so both strings are recomputed whenever a
    // different item with other values is composed in this slot.
    val formattedSectionDay = remember(dateFormatter, item.day) { dateFormatter.formatSectionDay(item.day) }
    val formattedSessionTime = remember(dateFormatter, item.timeStart, item.timeStop) { dateFormatter.formatSessionTime(item.timeStart, item.timeStop) }
    // The update block below runs on every recomposition, so this flag limits the action-container
    // setup to the first pass.
    var isInitialized by remember { mutableStateOf(false) }
    AndroidViewBinding(
        factory = ScheduleV2SessionRowBinding::inflate,
        modifier = modifier
            .clickable {
                // The same Nav instance, with serial set from the item id, goes to onItemClick;
                // tracking is then launched on backgroundScope without being awaited.
                Nav("/event").apply {
                    serial = item.id.id
                    onItemClick(this)
                    backgroundScope.launch {
                        trackSession(item, onTrack)
                    }
                }
            }
            .padding(bottom = dimensionResource(R.dimen.discover_padding_medium))
    ) {
        // setInitial builds a new PrimaryActionLayoutManager, so running it on every update would
        // replace the layout manager each time.
        if (!isInitialized) {
            setInitial(this, actionViewRecycler, actionModelOnClick, actionLayoutConfig)
            isInitialized = true
        }
        // Each binding works on the rowDetails root; TypePhraseViewBinding also needs the object
        // type before bindView, and setExtraData later feeds all of them the item's extraData.
        extraDataList.forEach {
            if (it is TypePhraseViewBinding) {
                it.setObjectType(item.id.objectType)
            }
            it.bindView(this.rowDetails.root)
        }
        // The date view is explicitly hidden when showDate is false, so it never keeps a date from
        // an earlier binding.
        if (showDate) {
            setDate(this, formattedSectionDay, theme)
        } else {
            this.rowDetails.tvSessionDate.gone()
        }
        setTime(this, item, formattedSessionTime, theme)
        setTitle(this, item, theme)
        setSubtitle(this, item, theme)
        setActions(this, item.actions)
        setExtraData(extraDataList, item.extraData)
        setThumbnailImage(this, item, theme)
    }
}

private fun setInitial(
    viewBinding: ScheduleV2SessionRowBinding,
    actionViewRecycler: ActionViewRecycler,
    actionModelOnClick: (actionModel: ActionModel) -> Unit,
    actionLayoutConfig: ActionLayoutConfig,
) = with(viewBinding) {
    // A flat, transparent root lets the Compose modifier's padding and any parent background
    // define the row's look.
    root.elevation = 0.0F
    root.setBackgroundColor(Color.TRANSPARENT)
    rowActions.avrActionContainer.setRecycler(actionViewRecycler)
    rowActions.avrActionContainer.setActionOnClick(actionModelOnClick)

    val layoutManager = PrimaryActionLayoutManager(
        actionLayoutConfig.primaryActions,
        actionLayoutConfig.secondaryActions
    ).apply {
        // An INVISIBLE divider keeps its space in the layout while the GONE action container gives
        // its space up, so an empty action set leaves only a blank divider slot.
        onIsEmptyChanged = { isEmpty ->
            if (isEmpty) {
                rowActions.dividerActionContainer.visibility = View.INVISIBLE
                rowActions.avrActionContainer.visibility = View.GONE
            } else {
                rowActions.dividerActionContainer.visibility = View.VISIBLE
                rowActions.avrActionContainer.visibility = View.VISIBLE
            }
        }
    }
    rowActions.avrActionContainer.setLayoutManager(layoutManager)
}

private fun setDate(
    viewBinding: ScheduleV2SessionRowBinding,
    formattedDate: Pair<String, String>,
    theme: ScheduleTheme
) {
    with(viewBinding.rowDetails.tvSessionDate) {
        val style = theme.sessionSubtitleTextStyle
        // Typeface style constants run from NORMAL (0) to BOLD_ITALIC (3); any other theme value
        // leaves the view's current typeface unchanged. The same check guards every styled text
        // view below.
        if (style in Typeface.NORMAL..Typeface.BOLD_ITALIC) {
            setTypeface(null, theme.sessionSubtitleTextStyle)
        }
        // Only the first element of the formatted day pair is shown; the second is unused here.
        text = formattedDate.first
        visible()
    }
}

private fun setTime(
    viewBinding: ScheduleV2SessionRowBinding,
    item: ScheduleSessionViewModel,
    formattedSessionTime: Pair<String, String>,
    theme: ScheduleTheme
) {
    with(viewBinding.rowDetails.tvSessionTime) {
        val time = item.timeDisplay
        // A non-null timeDisplay overrides the formatted range; when it is null, the first element
        // of the formatted pair is shown and also read out as the content description.
        val displayTime = time ?: formattedSessionTime.first
        val style = theme.sessionSubtitleTextStyle
        if (style in Typeface.NORMAL..Typeface.BOLD_ITALIC) {
            setTypeface(null, theme.sessionSubtitleTextStyle)
        }
        text = displayTime
        contentDescription = displayTime
    }
}

private fun setTitle(
    viewBinding: ScheduleV2SessionRowBinding,
    item: ScheduleSessionViewModel,
    theme: ScheduleTheme
) {
    with(viewBinding) {
        // A blank title such as "   " hides the view, and the container's content description is
        // then not updated at all.
        if (item.title.isNotBlank()) {
            with(rowDetails.tvSessionTitle) {
                val style = theme.sessionTitleTextStyle
                if (style in Typeface.NORMAL..Typeface.BOLD_ITALIC) {
                    setTypeface(null, theme.sessionTitleTextStyle)
                }
                text = item.title
                contentDescription = item.title
                llScheduleSectionRowContainer.contentDescription =  "${item.title} - Cell"
                visible()
            }
        } else {
            rowDetails.tvSessionTitle.gone()
        }
    }
}

private fun setSubtitle(
    viewBinding: ScheduleV2SessionRowBinding,
    item: ScheduleSessionViewModel,
    theme: ScheduleTheme
) {
    with(viewBinding.rowDetails.tvSessionSubtitle) {
        // Unlike the title check, this uses isNullOrEmpty, so a whitespace-only subtitle is still
        // shown.
        if (item.subtitle.isNullOrEmpty()) {
            gone()
        } else {
            val style = theme.sessionSubtitleTextStyle
            if (style in Typeface.NORMAL..Typeface.BOLD_ITALIC) {
                setTypeface(null, theme.sessionSubtitleTextStyle)
            }
            text = item.subtitle
            contentDescription = item.subtitle
            visible()
        }
    }
}

private fun setActions(
    viewBinding: ScheduleV2SessionRowBinding,
    actions: Map<ActionType, ActionModel>
) {
    viewBinding.rowActions.avrActionContainer.setActions(actions)
}

private fun setExtraData(
    extraDataBinding: List<ExtraDataBinding>,
    extraData: Map<String, Any>
) {
    extraDataBinding.forEach {
        it.bindExtraData(extraData)
    }
}

private fun setThumbnailImage(
    viewBinding: ScheduleV2SessionRowBinding,
    item: ScheduleSessionViewModel,
    theme: ScheduleTheme
) {
    with(viewBinding.rowDetails.ivSessionThumbnail) {
        // Hiding first means a null pictureUrl ends the function with the thumbnail gone, whatever
        // an earlier binding showed.
        gone()
        val pictureUrl = item.pictureUrl ?: return
        visible()

        contentDescription = "${item.title} - Thumbnail"

        val background = background
        // Only a GradientDrawable background gets the theme colour; any other background type is
        // left as it is.
        if (background is GradientDrawable) {
            val backgroundColor = theme.sessionThumbnailBgColor
            background.setColor(backgroundColor)
        }

        // Clipping to the outline makes the loaded picture follow the background's shape, for
        // example rounded corners of the GradientDrawable.
        clipToOutline = true
        // Glide ties the request to the root view, and the themed placeholder drawable is shown
        // until the picture loads.
        Glide.with(viewBinding.root)
            .load(pictureUrl)
            .placeholder(Theme.getDrawable("ic_session_thumbnail_placeholder", true))
            .into(this)
    }
}
