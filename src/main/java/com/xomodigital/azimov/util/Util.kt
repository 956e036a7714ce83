/*
 * Small checks and helpers shared across the app.
 */
package com.xomodigital.azimov.util

import android.os.Handler
import android.os.Looper

object Util {
    /** True for a string that is neither null nor blank. */
    @JvmStatic
    fun hasValue(value: String?): Boolean = !value.isNullOrBlank()

    /** Runs [block] on the main thread: at once when called there, else posted to it. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
