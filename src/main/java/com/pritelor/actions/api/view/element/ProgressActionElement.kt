/*
 * A spinner shown while the action is carried out.
 */
package com.pritelor.actions.api.view.element

/**
 * Describes a progress element by its kind, tint and alternative text. The Builder defaults to
 * SpinnerIcon, the only Type, and leaves tint and text null until they are set.
 */
class ProgressActionElement(
    val type: Type,
    val altText: String?,
    val tint: Int?,
    layout: Layout,
    padding: Padding,
    margin: Margin
) : ActionElement(layout, padding, margin) {

    enum class Type { SpinnerIcon }

    class Builder : ActionElement.Builder() {
        var type: Type = Type.SpinnerIcon
        var altText: String? = null
        var tint: Int? = null

        override fun build() = ProgressActionElement(type, altText, tint, layout, padding, margin)
    }
}
