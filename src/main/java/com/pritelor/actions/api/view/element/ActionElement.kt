/*
 * A node of an action's element tree: where it sits (size, gravity), its padding and margin (dp).
 * Each kind of element has a Builder; containers build their children when they are built.
 */
package com.pritelor.actions.api.view.element

abstract class ActionElement(
    val layout: Layout,
    val padding: Padding,
    val margin: Margin
) {
    enum class Gravity { Center, CenterVertical, Start, End }

    enum class Dimension { MatchParent, WrapContent }

    data class Layout(
        val width: Dimension = Dimension.WrapContent,
        val height: Dimension = Dimension.WrapContent,
        val gravity: Gravity? = null
    )

    data class Padding(val start: Int = 0, val top: Int = 0, val end: Int = 0, val bottom: Int = 0)

    data class Margin(val start: Int = 0, val top: Int = 0, val end: Int = 0, val bottom: Int = 0)

    abstract class Builder {
        var layout = Layout()
        var padding = Padding()
        var margin = Margin()

        abstract fun build(): ActionElement
    }
}

/** An element that holds other elements. */
abstract class ActionElementContainer(
    val children: List<ActionElement>,
    layout: Layout,
    padding: Padding,
    margin: Margin
) : ActionElement(layout, padding, margin) {

    abstract class Builder : ActionElement.Builder() {
        protected val children = mutableListOf<ActionElement.Builder>()

        operator fun plusAssign(child: ActionElement.Builder) {
            children += child
        }

        protected fun builtChildren() = children.map { it.build() }
    }
}
