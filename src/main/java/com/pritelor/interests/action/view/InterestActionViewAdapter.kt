/*
 * How the interest action looks: interested or not (label and icon), active while interested or
 * locked, and disabled when locked.
 */
package com.pritelor.interests.action.view

import android.content.Context
import com.pritelor.actions.api.ActionViewAdapter
import com.pritelor.actions.api.ActionViewStyle
import com.pritelor.actions.api.view.ViewDefinitionStyle
import com.pritelor.interests.InterestActionActivePredicate
import com.pritelor.interests.action.data.InterestActionModel
import com.pritelor.interests.action.domain.InterestActionConfig
import com.pritelor.interests.feature.data.InterestStatus

/**
 * Picks the action's icon and label from one activity check, the same predicate the provider hands
 * the framework, and disables the action only for Locked interests.
 */
class InterestActionViewAdapter(private val config: InterestActionConfig) : ActionViewAdapter<InterestActionModel> {

    override fun getViewDefinitionStyle(context: Context, action: InterestActionModel, style: ActionViewStyle): ViewDefinitionStyle {
        // Icon, label and active flag all follow this one value, so they cannot disagree.
        val active = InterestActionActivePredicate.isActive(action)
        // The enabled flag depends on the status alone, so a Locked interest is drawn disabled
        // whatever the active check returns.
        return ViewDefinitionStyle(
            icon = if (active) config.interestedIcon else config.notInterestedIcon,
            label = if (active) config.interestedLabel else config.notInterestedLabel,
            enabled = action.interest.status != InterestStatus.Locked,
            active = active
        )
    }
}
