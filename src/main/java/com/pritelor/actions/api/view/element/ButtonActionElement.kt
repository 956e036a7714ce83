/*
 * A button that invokes its action: filled (Contained) or outlined, in its colour with its
 * on-colour for the text.
 */
package com.pritelor.actions.api.view.element

import com.pritelor.actions.api.ActionModel

class ButtonActionElement(
    val type: Type,
    val text: String?,
    val color: Int?,
    val onColor: Int?,
    val action: ActionModel?,
    layout: Layout,
    padding: Padding,
    margin: Margin
) : ActionElement(layout, padding, margin) {

    enum class Type { Contained, Outlined }

    class Builder : ActionElement.Builder() {
        var type: Type = Type.Contained
        var text: String? = null
        var color: Int? = null
        var onColor: Int? = null
        var action: ActionModel? = null

        override fun build() = ButtonActionElement(type, text, color, onColor, action, layout, padding, margin)
    }
}
