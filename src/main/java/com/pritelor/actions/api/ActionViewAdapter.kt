/*
 * Says how an action of one type looks in its current state: icon, label, colours, and whether it
 * is enabled and active. The actions framework turns that into the drawn view.
 */
package com.pritelor.actions.api

import android.content.Context
import com.pritelor.actions.api.view.ViewDefinitionStyle

interface ActionViewAdapter<M : ActionModel> {
    fun getViewDefinitionStyle(context: Context, action: M, style: ActionViewStyle): ViewDefinitionStyle
}
