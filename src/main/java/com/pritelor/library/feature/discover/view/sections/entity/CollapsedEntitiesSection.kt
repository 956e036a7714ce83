/*
 * Renders a collapsed discover section of entities, showing either a loading indicator or the
 * entity cards depending on the container's view state. CollapsedEntitiesSection animates between
 * those states and hands the data case to CollapsedEntityContent. CollapsedEntityContent wraps the
 * cards in a CollapsedSection that carries the title and show-more controls, then places one card
 * per entity in a ModulesRow. The layout type chooses one set of text, spacing, alignment and
 * image-ratio values that every card shares. All colours and texts come from EntitiesSectionState,
 * and analytics events are relabelled before they reach the caller.
 */
package com.pritelor.library.feature.discover.view.sections.entity

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pritelor.library.feature.discover.analytics.EntityTrack
import com.pritelor.library.feature.discover.util.fontDimensionResource
import com.pritelor.library.feature.discover.view.common.CollapsedSection
import com.pritelor.library.feature.discover.view.common.CollapsedSectionCard
import com.pritelor.library.feature.discover.view.common.ContainerLoadingIndicator
import com.pritelor.library.feature.discover.view.common.LayoutType
import com.pritelor.library.feature.discover.view.common.ModulesRow
import com.pritelor.library.feature.discover.view.common.defaultAnimation
import com.pritelor.library.feature.discover.view.model.container.ContainerViewState
import com.pritelor.library.feature.discover.view.model.entities.EntitiesUiState
import com.pritelor.library.feature.discover.view.state.EntitiesSectionState
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.pojo.Nav

/**
 * Only the Loading and Data states draw anything. Any other ContainerViewState leaves the animated
 * slot empty, and the caller's modifier is applied only in the Data case.
 */
@Composable
internal fun CollapsedEntitiesSection(
    state: EntitiesUiState,
    entitiesSectionState: EntitiesSectionState,
    onItemClick: (Nav) -> Unit,
    onTrack: (EntityTrack) -> Unit,
    onShowMore: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The transition is keyed on state.currentState, so it runs only when that value changes.
    // Changes to the entity list while the state stays Data do not animate.
    AnimatedContent(
        targetState = state.currentState,
        transitionSpec = { defaultAnimation() },
        label = "Collapsed entity animation",
    ) { currentState ->
        when (currentState) {
            // The loading indicator takes the section title and its text colour, and uses the
            // entities background colour as the indicator colour.
            ContainerViewState.Loading -> ContainerLoadingIndicator(
                title = state.title,
                titleColor = entitiesSectionState.discoverEntitiesTitleTextColor,
                backgroundColor = entitiesSectionState.discoverEntitiesBackgroundColor,
                titleFontSize = R.dimen.discover_container_title_font.fontDimensionResource(),
                modifier = Modifier.padding(
                    horizontal = dimensionResource(id = R.dimen.discover_padding_small)
                ),
            )

            // Only this branch receives the caller's modifier, so sizing or padding passed in does
            // not affect the loading indicator.
            ContainerViewState.Data -> CollapsedEntityContent(
                state = state,
                entitiesSectionState = entitiesSectionState,
                onItemClick = onItemClick,
                onShowMore = onShowMore,
                onTrack = onTrack,
                modifier = modifier,
            )

            else -> Unit
        }
    }
}

/**
 * Entity content composable.
 *
 * @param state Entity UI state.
 * @param onItemClick Entity item click callback.
 * @param onTrack Track analytics action callback.
 * @param modifier Main UI modifier.
 */
@Composable
internal fun CollapsedEntityContent(
    state: EntitiesUiState,
    entitiesSectionState: EntitiesSectionState,
    onItemClick: (Nav) -> Unit,
    onShowMore: (String) -> Unit,
    onTrack: (EntityTrack) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The deep link is converted with toString before it goes to CollapsedSection, and onShowMore
    // is passed through unchanged.
    CollapsedSection(
        title = state.title,
        showMoreInfo = state.showMoreInfo,
        deeplink = state.deeplink.toString(),
        onShowMore = onShowMore,
        titleColor = entitiesSectionState.containerTitleTextColor,
        showMoreButtonTitle = entitiesSectionState.showMoreButtonTitle,
        showMoreButtonTitleColor = entitiesSectionState.showMoreButtonTextColor,
        modifier = modifier,
    ) {
        // This colour is read once so that each card and its inner EntityContent get the same
        // background.
        val bgColor = entitiesSectionState.discoverEntitiesBackgroundColor

        ModulesRow {
            // These four vals are declared without values, so the exhaustive when below must
            // assign each of them in every branch. A new LayoutType value therefore needs a branch
            // that sets all four.
            val imageTextAlign: TextAlign
            val minLine: Dp
            val arrangement: Alignment.Horizontal
            val imageRatio: Float
            when (state.layoutType) {
                LayoutType.COMPACT -> {
                    imageTextAlign = TextAlign.Center
                    minLine = 4.dp
                    arrangement = Alignment.CenterHorizontally
                    imageRatio = 1f
                }

                // LARGE uses a 4f / 3 image ratio (about 1.33) and 12dp minLine, while COMPACT
                // uses a ratio of 1 and 4dp.
                LayoutType.LARGE -> {
                    imageTextAlign = TextAlign.Start
                    minLine = 12.dp
                    arrangement = Alignment.End
                    imageRatio = 4f / 3
                }
            }

            // Cards follow the order of state.entities. An empty list gives an empty row, but the
            // section title still shows.
            state.entities.forEach { entity ->
                CollapsedSectionCard(
                    backgroundColor = bgColor,
                ) {
                    // The placeholder image comes from
                    // entitiesSectionState.emptyEntityImagePlaceholder and falls back to
                    // state.placeHolderDrawable only when that is null.
                    EntityContent(
                        entity = entity,
                        entitiesSectionState = entitiesSectionState,
                        imageLayout = state.imageLayout,
                        hasImage = state.withImage,
                        containerBackgroundColor = bgColor,
                        modifier = Modifier.fillMaxHeight(),
                        onItemClick = onItemClick,
                        onTrack = remember(onTrack) {
                            {
                                // remember keyed on onTrack keeps the same wrapper across
                                // recompositions until the caller supplies a new callback. Every
                                // event has its entityGroup replaced with "container" through
                                // copy, so the group EntityContent set is discarded.
                                onTrack(it.copy(entityGroup = "container"))
                            }
                        },
                        placeHolderDrawable = entitiesSectionState.emptyEntityImagePlaceholder
                            ?: state.placeHolderDrawable,
                        textAlign = imageTextAlign,
                        imageRatio = imageRatio,
                        minLine = minLine,
                        textColor = entitiesSectionState.discoverEntitiesTitleTextColor,
                        speakerTextColor = entitiesSectionState.discoverEntitiesSubtitleTextColor,
                        horizontalAlignment = arrangement,
                    )
                }
            }
        }
    }
}
