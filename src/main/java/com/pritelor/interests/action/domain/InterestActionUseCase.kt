/*
 * Invokes the interest action: toggles the session's interest.
 */
package com.pritelor.interests.action.domain

import com.pritelor.actions.api.ActionInvokeUseCase
import com.pritelor.interests.action.data.InterestActionModel
import com.pritelor.interests.feature.domain.InterestUseCase

/**
 * Returns a copy of the action carrying the interest that toggle gives back, with the same target,
 * so the framework redraws from the result.
 */
class InterestActionUseCase(private val interestUseCase: InterestUseCase) : ActionInvokeUseCase<InterestActionModel> {
    override suspend fun invoke(action: InterestActionModel) = action.copy(interest = interestUseCase.toggle(action.interest))
}
