/*
 * Small checks and helpers shared across the app.
 */
package com.xomodigital.azimov.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

object Util {
    /** True for a string that is neither null nor blank. */
    @JvmStatic
    fun hasValue(value: String?): Boolean = !value.isNullOrBlank()

    /** Runs [block] on the main thread: at once when called there, else posted to it. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    /** Whether the app runs on a tablet held in landscape (screen at least 600dp wide, landscape). */
    @JvmStatic
    fun isTabletLandscape(): Boolean = com.xomodigital.azimov.Controller.getContext().resources.configuration.let {
        it.smallestScreenWidthDp >= 600 && it.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
    }

    /** Hides the soft keyboard if it shows for [fragment]'s window. */
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        val view = fragment.activity?.currentFocus ?: fragment.view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
