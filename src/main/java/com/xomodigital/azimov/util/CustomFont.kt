/*
 * The event's custom text font: a font file in the app's assets named by the CONFIG_custom_font
 * setting (e.g. "fonts/Brand.ttf"). applyFont gives a text view that typeface, keeping its bold or
 * italic style; with no font set, or one the assets lack, text views keep their own.
 */
package com.xomodigital.azimov.util

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.xomodigital.azimov.Settings

class CustomFont private constructor(private val context: Context) {

    /** Loaded on first use and kept per font file; null when the assets lack the file. */
    private val typefaces = mutableMapOf<String, Typeface?>()

    private fun typeface(): Typeface? {
        val file = Settings.getString(FONT_KEY)?.trim().orEmpty()
        if (file.isEmpty()) return null
        return synchronized(typefaces) {
            typefaces.getOrPut(file) {
                try {
                    Typeface.createFromAsset(context.assets, file)
                } catch (e: RuntimeException) {
                    Log.w(TAG, "Custom font $file not found")
                    null
                }
            }
        }
    }

    fun applyFont(textView: TextView) {
        val typeface = typeface() ?: return
        textView.setTypeface(typeface, textView.typeface?.style ?: Typeface.NORMAL)
    }

    companion object {
        private const val TAG = "CustomFont"
        const val FONT_KEY = "CONFIG_custom_font"
        private var instance: CustomFont? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CustomFont =
            instance ?: CustomFont(context.applicationContext ?: context).also { instance = it }
    }
}
