/*
 * Supplies the interest action's parts to the actions framework, built from the interests
 * component. It needs no take-over.
 */
package com.pritelor.interests.action

import android.content.Context
import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.actions.api.ActionProvider
import com.pritelor.actions.api.ActionTakeOverRender
import com.pritelor.interests.InterestActionActivePredicate
import com.pritelor.interests.InterestsComponent
import com.pritelor.interests.action.data.InterestActionModel
import com.pritelor.interests.action.data.InterestActionSource
import com.pritelor.interests.action.domain.InterestActionUseCase
import com.pritelor.interests.action.view.InterestActionViewAdapter

/**
 * Hands the actions framework the interest action's view adapter, invoke use case and source, each
 * built from the interests component on first access and then reused. The active predicate is the
 * shared InterestActionActivePredicate object, which the view adapter also consults, so the
 * framework and the drawn icon judge activity the same way.
 */
class InterestActionProvider(
    @Suppress("unused") private val context: Context,
    private val component: InterestsComponent
) : ActionProvider<InterestActionModel> {
    override val type = InterestActionType
    /**
     * The interest action config is read from the component only when the framework first asks for
     * the adapter.
     */
    override val actionViewAdapter by lazy { InterestActionViewAdapter(component.interestActionConfig) }
    override val actionInvokeUseCase by lazy { InterestActionUseCase(component.interestUseCase) }
    override val actionSource by lazy { InterestActionSource(component.interestsRepository) }
    /**
     * A getter that returns the same object on every access, so nothing is built here.
     */
    override val actionActivePredicate: ActionActivePredicate get() = InterestActionActivePredicate
    override val actionTakeOverRender: ActionTakeOverRender<InterestActionModel>? = null
}
