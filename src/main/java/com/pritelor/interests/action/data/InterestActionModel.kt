/*
 * The interest action of one session: the attendee's interest in it.
 */
package com.pritelor.interests.action.data

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionTarget
import com.pritelor.interests.action.InterestActionType
import com.pritelor.interests.feature.data.Interest

data class InterestActionModel(override val target: ActionTarget, val interest: Interest) : ActionModel {
    override val type = InterestActionType
}
