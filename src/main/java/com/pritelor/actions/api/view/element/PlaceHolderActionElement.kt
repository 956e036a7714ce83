/*
 * A blank shape standing for an icon, a button or a line of text while the action loads.
 */
package com.pritelor.actions.api.view.element

class PlaceHolderActionElement(
    val type: Type,
    layout: Layout,
    padding: Padding,
    margin: Margin
) : ActionElement(layout, padding, margin) {

    enum class Type { Icon, Button, Text }

    class Builder : ActionElement.Builder() {
        var type: Type = Type.Icon

        override fun build() = PlaceHolderActionElement(type, layout, padding, margin)
    }
}
