/*
 * Decides whether an interest action is active: true only for an InterestActionModel whose
 * interest status is Interested or Locked, and false for any other model.
 */
package com.pritelor.interests

import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.interests.action.InterestActionType
import com.pritelor.interests.action.data.InterestActionModel
import com.pritelor.interests.feature.data.InterestStatus

object InterestActionActivePredicate: ActionActivePredicate(InterestActionType, {
    arrayOf(InterestStatus.Interested, InterestStatus.Locked).let { active ->
        if (this is InterestActionModel) {
            active.contains(interest.status)
        } else false
    }
})
