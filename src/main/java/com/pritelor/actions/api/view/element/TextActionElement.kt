/*
 * A line of text (the action's label) in body or title size.
 */
package com.pritelor.actions.api.view.element

/**
 * Carries the text, its tint and its size kind. textGravity places the text inside its own box,
 * while layout.gravity places the box itself. The Builder defaults to Body and leaves the other
 * fields null.
 */
class TextActionElement(
    val text: String?,
    val tint: Int?,
    val type: Type,
    val textGravity: ActionElement.Gravity?,
    layout: Layout,
    padding: Padding,
    margin: Margin
) : ActionElement(layout, padding, margin) {

    enum class Type { Body, Title }

    class Builder : ActionElement.Builder() {
        var text: String? = null
        var tint: Int? = null
        var type: Type = Type.Body
        var textGravity: ActionElement.Gravity? = null

        override fun build() = TextActionElement(text, tint, type, textGravity, layout, padding, margin)
    }
}
