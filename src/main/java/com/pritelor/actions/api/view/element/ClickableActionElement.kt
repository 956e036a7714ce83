/*
 * Makes its children one tap target that invokes its action (while tapping is enabled).
 */
package com.pritelor.actions.api.view.element

import com.pritelor.actions.api.ActionModel

class ClickableActionElement(
    val clickableAction: ActionModel?,
    val tappingEnabled: Boolean,
    children: List<ActionElement>,
    layout: Layout,
    padding: Padding,
    margin: Margin
) : ActionElementContainer(children, layout, padding, margin) {

    class Builder : ActionElementContainer.Builder() {
        var clickableAction: ActionModel? = null
        var tappingEnabled: Boolean = true

        override fun build() =
            ClickableActionElement(clickableAction, tappingEnabled, builtChildren(), layout, padding, margin)
    }
}
