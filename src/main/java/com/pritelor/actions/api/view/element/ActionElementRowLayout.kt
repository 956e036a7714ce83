/*
 * Lays its children out side by side.
 */
package com.pritelor.actions.api.view.element

/**
 * A container element whose Builder builds every added child builder, in the order they were
 * added, when the row itself is built.
 */
class ActionElementRowLayout(
    children: List<ActionElement>,
    layout: Layout,
    padding: Padding,
    margin: Margin
) : ActionElementContainer(children, layout, padding, margin) {

    class Builder : ActionElementContainer.Builder() {
        override fun build() = ActionElementRowLayout(builtChildren(), layout, padding, margin)
    }
}
