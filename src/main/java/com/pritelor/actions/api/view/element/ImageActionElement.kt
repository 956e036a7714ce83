/*
 * An image (the action's icon), tinted, with alternative text.
 */
package com.pritelor.actions.api.view.element

import android.graphics.drawable.Icon

/**
 * Holds the icon, tint and alternative text that an image element is drawn with. Its Builder
 * starts from the Icon type and leaves image, tint and text null, and the element keeps whatever
 * nulls are left unset.
 */
class ImageActionElement(
    val imageType: Type,
    val image: Icon?,
    val tint: Int?,
    val altText: String?,
    layout: Layout,
    padding: Padding,
    margin: Margin
) : ActionElement(layout, padding, margin) {

    enum class Type { Icon }

    class Builder : ActionElement.Builder() {
        var imageType: Type = Type.Icon
        var image: Icon? = null
        var tint: Int? = null
        var altText: String? = null

        override fun build() = ImageActionElement(imageType, image, tint, altText, layout, padding, margin)
    }
}
