/*
 * The app's theme values by resource name: an event's theme names the colours and drawables a
 * screen asks for, and the app's resources hold them; screens also apply colours and text sizes
 * by resource id.
 */
package com.xomodigital.azimov.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.core.content.ContextCompat
import com.xomodigital.azimov.Controller

object Theme {

    /**
     * The colour named [name]; null when the theme has none. [optional] says the caller expects
     * that it may be missing (no warning is logged then).
     */
    @JvmStatic
    fun getColor(context: Context?, name: String, optional: Boolean): Int? {
        val ctx = context ?: Controller.getContext()
        return resourceId(ctx, name, "color", optional)?.let { ContextCompat.getColor(ctx, it) }
    }

    /** The colour [color]. */
    @JvmStatic
    fun getColor(context: Context?, @ColorRes color: Int): Int =
        ContextCompat.getColor(context ?: Controller.getContext(), color)

    /**
     * The text size [name] stands for, in sp, from the dimension resource [dimen] (the name is the
     * size's name in the event's theme).
     */
    @JvmStatic
    fun getDimensionSp(name: String, @DimenRes dimen: Int): Float {
        val resources = Controller.getContext().resources
        return resources.getDimension(dimen) / resources.displayMetrics.scaledDensity
    }

    /** The integer resource [res] (e.g. a text style or weight the theme sets). */
    @JvmStatic
    fun getDimensionIntRes(@IntegerRes res: Int): Int = Controller.getContext().resources.getInteger(res)

    /** The drawable named [name]; null when the theme has none. */
    @JvmStatic
    fun getDrawable(name: String, optional: Boolean): Drawable? {
        val ctx = Controller.getContext()
        return resourceId(ctx, name, "drawable", optional)?.let { ContextCompat.getDrawable(ctx, it) }
    }

    /**
     * Builds a drawable from a resource: with(context).res(id).build(), or with(id).build() using
     * the app's context; build() gives a new (mutable) drawable, null when the resource has none.
     */
    class DrawableBuilder private constructor(private val context: Context) {
        @DrawableRes private var res: Int = 0

        fun res(@DrawableRes res: Int) = apply { this.res = res }

        fun build(): Drawable? = ContextCompat.getDrawable(context, res)?.mutate()

        companion object {
            @JvmStatic
            fun with(context: Context?) = DrawableBuilder(context ?: Controller.getContext())

            @JvmStatic
            fun with(@DrawableRes res: Int) = DrawableBuilder(Controller.getContext()).res(res)
        }
    }

    private fun resourceId(context: Context, name: String, type: String, optional: Boolean): Int? {
        val id = context.resources.getIdentifier(name, type, context.packageName)
        if (id == 0) {
            if (!optional) com.xomodigital.azimov.util.Log.w("Theme", "No $type named $name")
            return null
        }
        return id
    }
}
