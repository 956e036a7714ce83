/*
 * Shared view helpers: the placeholder picture for an object without one.
 */
package com.xomodigital.azimov.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.xomodigital.azimov.R

object ViewUtil {
    enum class PLACEHOLDER_TYPE(val drawable: Int) {
        VENUE(R.drawable.placeholder_generic_venue)
    }

    @JvmStatic
    fun getPlaceholderDrawable(context: Context, type: PLACEHOLDER_TYPE): Drawable? =
        ContextCompat.getDrawable(context, type.drawable)
}
