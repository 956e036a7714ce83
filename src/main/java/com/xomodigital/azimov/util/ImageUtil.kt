/*
 * Loads a picture from a URL into an image view, showing a placeholder until it arrives (and for
 * no URL).
 */
package com.xomodigital.azimov.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.load

object ImageUtil {
    /**
     * Built by with(), configured through the placeholder calls, then loaded by run(), which reads
     * the placeholders when it is called, so set them first.
     */
    class PopulateImageView private constructor(private val view: ImageView, private val url: String?) {
        /**
         * 0 means no resource placeholder.
         */
        private var placeholderRes: Int = 0
        private var placeholderDrawable: Drawable? = null

        fun placeholder(@DrawableRes res: Int) = apply { placeholderRes = res }

        fun placeholder(drawable: Drawable?) = apply { placeholderDrawable = drawable }

        fun run() {
            val drawable = placeholderDrawable
            // The drawable wins over the resource when both are set; it is shown at once, so a
            // view without a URL still gets the placeholder.
            if (drawable != null) view.setImageDrawable(drawable) else if (placeholderRes != 0) view.setImageResource(placeholderRes)
            if (url.isNullOrEmpty()) return
            view.load(url) {
                // The same choice becomes Coil's placeholder and its error image, so a failed load
                // leaves the placeholder showing.
                if (drawable != null) placeholder(drawable) else if (placeholderRes != 0) placeholder(placeholderRes)
                if (drawable != null) error(drawable) else if (placeholderRes != 0) error(placeholderRes)
            }
        }

        companion object {
            @JvmStatic
            fun with(view: ImageView, url: String?) = PopulateImageView(view, url)
        }
    }
}
