/*
 * One drawn action: its top-level elements, the style it was built for and the action it shows.
 */
package com.pritelor.actions.api.view

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionViewStyle
import com.pritelor.actions.api.view.element.ActionElement

class ActionElementViewDefinition(
    val elements: List<ActionElement>,
    val style: ActionViewStyle?,
    val action: ActionModel?
) {
    class Builder {
        private val children = mutableListOf<ActionElement.Builder>()
        var style: ActionViewStyle? = null
        var action: ActionModel? = null

        operator fun plusAssign(child: ActionElement.Builder) {
            children += child
        }

        fun build() = ActionElementViewDefinition(children.map { it.build() }, style, action)
    }
}
