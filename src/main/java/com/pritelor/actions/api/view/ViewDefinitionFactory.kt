/*
 * Builds the element tree an action is drawn from, in each style and state.
 */
package com.pritelor.actions.api.view

import android.content.Context
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionViewStyle

interface ViewDefinitionFactory {
    fun standard(
        context: Context,
        action: ActionModel,
        actionViewStyle: ActionViewStyle,
        viewDefinitionStyle: ViewDefinitionStyle
    ): ActionElementViewDefinition

    fun placeholder(action: ActionModel, style: ActionViewStyle): ActionElementViewDefinition

    fun progress(
        action: ActionModel,
        actionViewStyle: ActionViewStyle,
        viewDefinitionStyle: ViewDefinitionStyle
    ): ActionElementViewDefinition
}
