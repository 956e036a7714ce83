/*
 * A drawable as a bitmap, for places that draw bitmaps (e.g. a Compose Image): a bitmap drawable's
 * own bitmap, otherwise the drawable drawn at its size (1x1 when it has none); null for no
 * drawable.
 */
package com.xomodigital.azimov.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable?.toBitmap(): Bitmap? {
    val drawable = this ?: return null
    if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
    }
}
