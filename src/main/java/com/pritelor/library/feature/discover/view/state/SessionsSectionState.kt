/*
 * What the sessions sections draw with: container and divider colours and the "view all" title
 * from the theme and semantics, and from the Discover screen component the row factories and date
 * formatter; the action registry and a recycler for the rows' action views from the product's
 * action component.
 */
package com.pritelor.library.feature.discover.view.state

import androidx.compose.runtime.Stable
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.discover.DiscoverScreenComponent
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.util.DiscoverComposableFactoryRegistry
import com.pritelor.library.feature.discover.util.parseColor
import com.pritelor.library.feature.discover.view.theme.DiscoverTheme
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter

@Stable
class SessionsSectionState(
    theme: DiscoverTheme,
    semantics: DiscoverSemantics,
    component: DiscoverScreenComponent = Product().get(DiscoverScreenComponent::class),
    actionComponent: ActionComponent = Product().get(ActionComponent::class),
) {
    val containerTitleTextColor = theme.containerTitleTextColor.parseColor()
    val containerSubtitleTextColor = theme.containerSubtitleTextColor.parseColor()
    val containerBackgroundColor = theme.containerBackgroundColor.parseColor()
    val containerCloseButtonTintColor = theme.containerCloseButtonTintColor.parseColor()
    val sessionsDividerColor = theme.sessionDividerColor.parseColor()
    val showMoreButtonTitle = semantics.showMoreButtonTitle()
    val showMoreButtonTextColor = theme.containerShowMoreButtonTextColor.parseColor()

    val composableFactoryRegistry: DiscoverComposableFactoryRegistry = component.composableFactoryRegistry
    val scheduleDateFormatter: ScheduleDateFormatter = component.scheduleDateFormatter
    val actionRegistry: ActionRegistry = actionComponent.registry
    val actionViewRecycler = ActionViewRecycler(actionComponent.registry, actionComponent.viewDefinitionFactory)
}
